/*
 * Shared base for the transfer screens: onCreate configures the image loader and installs
 * HandlerManage.base_handler, which routes incoming TCPMessage objects into the file-offer
 * handshake. Offers from others are unpacked by agreeReceive before RecFileActivity opens. Answers
 * to our own offer pass through changeSendnum, receiveSend and checkNum, which count replies
 * against GlobalVariable.hasChoosePerson and collect the IPs of those who accept.
 */
package com.calvizo.filetransfer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.TCPMessage;
import com.calvizo.bean.TCPMessageProtocol;
import com.calvizo.bean.UtilTools;
import com.calvizo.handler.HandlerManage;
import com.calvizo.socket.tcp.TCPSocketManager;

import java.util.List;

public class BaseActivity extends ActionBarActivity {

	/**
	 * Shared by every subclass instance; receiveSend sets it once any peer accepts, and checkNum
	 * reads it.
	 */
	protected static boolean issend = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		// 设置图片缓存配置
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.album_default_loading_pic)
				.build();

		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				BaseActivity.this)
				.memoryCacheExtraOptions(480, 800)
				.memoryCacheSize(8 * 1024 * 1024).diskCacheFileCount(1000)
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(configuration);

		// 基本hander的初始化
		HandlerManage.base_handler = new Handler() {
			// Every activity's onCreate replaces this shared static handler, so replies reach the
			// most recently created screen; msg.obj must be a TCPMessage or the cast throws.
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				TCPMessage message = (TCPMessage) msg.obj;
				switch (message.getMessage_protocol()) {
				case TCPMessageProtocol.MESSAGE_FILE_INFO:
					agreeReceive(message);
					break;
				// The answer is counted before the IP is recorded so that checkNum sees the
				// updated total.
				case TCPMessageProtocol.MESSAGE_FILE_RECEIVE:
					changeSendnum(true);
					receiveSend(message.getPerson().getPerson_ip());
					break;
				case TCPMessageProtocol.MESSAGE_FILE_REFUSE:
					changeSendnum(false);
					Toast.makeText(
							BaseActivity.this,
							message.getPerson().getPerson_name()
									+ " refused to receive your file.", Toast.LENGTH_LONG)
							.show();
					break;
				default:

					break;
				}
			};
		};
	}

	/**
	 * 拒绝接收他人的文件
	 */
	protected void disAgreeReceive(TCPMessage message) {
		TCPMessage tcpMessage = new TCPMessage();
		tcpMessage.setPerson(GlobalVariable.person);
		tcpMessage.setMessage_protocol(TCPMessageProtocol.MESSAGE_FILE_REFUSE);
		TCPSocketManager.writeObject(message.getPerson().getPerson_ip(),
				tcpMessage);
	}

	/**
	 * 同意他人文件传输列表的展示
	 */
	protected void agreeReceive(TCPMessage message) {
		// Five serialized lists are read by fixed index: 0 apps, 1 images, 2 others, 3 music, 4
		// video; a payload with fewer entries throws IndexOutOfBoundsException.
		List<byte[]> list = message.getObjectbytes();

		GlobalVariable.receiveAppList = (List) UtilTools
				.getObject(list.get(0));
		GlobalVariable.receiveImgList = (List) UtilTools
				.getObject(list.get(1));
		GlobalVariable.receiveOthList = (List) UtilTools
				.getObject(list.get(2));
		GlobalVariable.receiveMucList = (List) UtilTools
				.getObject(list.get(3));
		GlobalVariable.receiveVideoList = (List) UtilTools
				.getObject(list.get(4));

		// This acceptance reply is not sent here; it travels to RecFileActivity as an extra,
		// together with the sender's IP.
		TCPMessage tcpMessage = new TCPMessage();
		tcpMessage.setPerson(GlobalVariable.person);
		tcpMessage.setMessage_protocol(TCPMessageProtocol.MESSAGE_FILE_RECEIVE);

		Intent intent = new Intent(BaseActivity.this, RecFileActivity.class);
		intent.putExtra("ip", message.getPerson().getPerson_ip());
		intent.putExtra("message", tcpMessage);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	/**
	 * Accepts and refusals both increment the counter; only refusals check here, since receiveSend
	 * runs checkNum after recording the IP.
	 */
	protected synchronized void changeSendnum(boolean agree) {
		GlobalVariable.sendnumpeople++;
		if (!agree) {
			checkNum();
		}
	}

	protected synchronized void receiveSend(String ip) {
		// 准备发送
		GlobalVariable.stringBuilder.append(ip + ":");
		issend = true;
		checkNum();
	}

	/**
	 * Example with three chosen people and the counter starting at zero: A accepts (1, toast
	 * "2person(s)"), B refuses (2, toast "1person(s)"), C accepts (3 equals the size), so
	 * SendFileActivity starts with "ipA:ipC:" and this screen finishes. While issend is false, the
	 * refusal toast shows instead.
	 */
	private synchronized void checkNum() {
		if (issend) {
			if (GlobalVariable.sendnumpeople == GlobalVariable.hasChoosePerson
					.size()) {
				// 所有人都已回应，跳转到发送界面
				Intent intent = new Intent(BaseActivity.this,
						SendFileActivity.class);
				intent.putExtra("ip", GlobalVariable.stringBuilder.toString());
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				finish();
			} else {
				int send = GlobalVariable.hasChoosePerson.size()
						- GlobalVariable.sendnumpeople;
				Toast.makeText(BaseActivity.this,
						send + "person(s) haven't responded yet",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(BaseActivity.this,
					"Unfortunately, everyone refused to receive your files",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
