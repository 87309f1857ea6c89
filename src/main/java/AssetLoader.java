/*
 * Static helpers that load class-path resources: an image, a packed table of ints, strings and
 * shorts, and a list of Contact records. Each loader prints a message and stack trace on failure
 * instead of throwing, so callers get null or partly filled results.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class AssetLoader {
	public static final char anchor[] = new char[1];
	
	/**
	 * Returns null when Image.createImage throws IOException.
	 */
	public static Image loadImage(String path) {
		Image image = null;
		try {
			image = Image.createImage(path);
		} catch (IOException e) {
			System.out.println(new StringBuffer().append("load image(")
					.append(path).append(") error.").toString());
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * The stream is big-endian, as DataInputStream reads it: a short ints count, a short strings
	 * count, an int shorts count, then that many ints, modified-UTF-8 strings and shorts, in that
	 * order. All three counts come first, so every array is sized before any value is read. On any
	 * exception the same TableData is still returned, with arrays possibly null or partly filled.
	 */
	public static TableData loadScript(String path) {
		InputStream inputStream = null;
		DataInputStream dataInputStream = null;
		TableData result = new TableData();
		try {
			inputStream = AssetLoader.class.getResourceAsStream(path);
			dataInputStream = new DataInputStream(inputStream);
			result.ints = new int[dataInputStream.readShort()];
			result.strings = new String[dataInputStream.readShort()];
			result.shorts = new short[dataInputStream.readInt()];
			for (int i = 0; i < result.ints.length; i++) {
				result.ints[i] = dataInputStream.readInt();
			}
			for (int i = 0; i < result.strings.length; i++) {
				result.strings[i] = dataInputStream.readUTF();
			}
			for (int i = 0; i < result.shorts.length; i++) {
				result.shorts[i] = dataInputStream.readShort();
			}

			dataInputStream.close();
			inputStream.close();
			inputStream = null;
			dataInputStream = null;
		} catch (Exception e) {
			System.out.println("read script file error!");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Reads a short record count, then for each record three UTF strings (number, text, label), a
	 * channel byte and an enabled boolean; confirmed and priority keep their defaults. Returns
	 * null if the failure comes before the array exists, otherwise an array whose unread slots
	 * stay null.
	 */
	public static Contact[] loadSmsInfo(String path)
	{
		InputStream inputStream = null;
		DataInputStream dataInputStream = null;
		Contact result[] = null;
		try {
			inputStream = AssetLoader.class.getResourceAsStream(path);
			dataInputStream = new DataInputStream(inputStream);
			
			int len = dataInputStream.readShort();
			result = new Contact[len];
			for(int i = 0; i < len; i++)
			{
				result[i] = new Contact();
				result[i].number = dataInputStream.readUTF();
				result[i].text = dataInputStream.readUTF();
				result[i].label = dataInputStream.readUTF();
				result[i].channel = dataInputStream.readByte();
				result[i].enabled = dataInputStream.readBoolean();
			}
			
			
			dataInputStream.close();
			inputStream.close();
			inputStream = null;
			dataInputStream = null;
		} catch (Exception e) {
			System.out.println("read read SMSInfo error!");
			e.printStackTrace();
		}
		return result;
	}
	
}
