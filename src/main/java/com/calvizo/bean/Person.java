/*
 * Represents a discovered user (name, IP, JPEG head image bytes and an exit flag) and converts it
 * to and from Java serialization bytes. getImgBytes turns a Bitmap into the byte array stored as
 * the head image. getPersonBytes writes a Person out, and getpersonObject reads one back,
 * accepting only the Person, byte[] and String classes in the stream.
 */
package com.calvizo.bean;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class Person implements Serializable{
	
	
	/**
	 * 此类用于实现发现好友功能
	 * 此类即为 发现的人的实体
	 */
	private static final long serialVersionUID = 1L;
	private String   person_name	;		//名称
	
	public String getPerson_name() {
		return person_name;
	}
	public void   setPerson_name( String 			person_name	){
			this. person_name	  = 	   person_name	;
	}
	
	
	private String  person_ip		;		//IP地址
	
	public String getPerson_ip() {
		return person_ip;
	}
	public void   setPerson_ip( String 			person_ip		){
			this. person_ip	  = 	   person_ip		;
	}
	
	
	private  byte[]  person_headimg;		//头像
	
	public byte[] getPerson_headimg() {
		return person_headimg;
	}
	public void   setPerson_headimg( byte[] 			person_headimg	){
			this. person_headimg	  = 	   person_headimg	;
	}
	
	private  boolean isexit=false;
	public boolean isIsexit() {
		return isexit;
	}
	public void   setIsexit( boolean isexit	){
			this. isexit	  = isexit;
	}
	


	
	/**
	 * 将图片变为字节流
	 * @param bmp 
	 * @return
	 */
	public static byte[] getImgBytes(Bitmap bmp){
		// Width times height times four bytes is used only as the buffer's starting capacity; the
		// stream grows past it if needed.
		int bytes = bmp.getWidth() * bmp.getHeight() * 4; //calculate how many bytes our image consists of.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes);
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);//we can input 0-100
		byte[] array = baos.toByteArray();
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return array;
	}
	/** 
	 * 将此类序列化为字节数组，失败时返回null
	 */
	public  byte[] getPersonBytes(Person person) {
		// Serializes the argument rather than this instance, and returns null if any IOException
		// occurs while writing.
		byte[] buf;
    	 ByteArrayOutputStream bos ;
        try {
            bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(person);
            buf = bos.toByteArray();
            oos.flush();
            oos.close();
            bos.close();
        } catch (IOException ex) {
        	buf = null;
        }
        return buf;   
    }
	public static Person getpersonObject(byte[] buf) throws StreamCorruptedException, IOException, ClassNotFoundException
	{
		ByteArrayInputStream bis = new ByteArrayInputStream(buf);
		ObjectInputStream ois = new ObjectInputStream(bis) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				// Any class name in the stream other than these three makes readObject fail with
				// InvalidClassException before that class is loaded.
				if (!Person.class.getName().equals(name)
						&& !byte[].class.getName().equals(name)
						&& !String.class.getName().equals(name)) {
					throw new InvalidClassException(name, "Unexpected class in Person data");
				}
				return super.resolveClass(desc);
			}
		};
		// The cast throws ClassCastException if the stream's top object is a String or byte[]
		// rather than a Person.
		Person person= (Person) ois.readObject();
		bis.close();
		ois.close();
		return person;
	}
}
