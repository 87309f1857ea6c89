/*
 * Opens or creates a named RMS record store holding one record of entryCount bytes. An empty store
 * gets a zero-filled record written; otherwise record 1 is read back into buffer.
 */
import javax.microedition.rms.RecordStore;

public class SpriteFont
{
	private RecordStore rs;
	private int recordSize;
	private int entryCount;

	private byte[] buffer;
	
	private String[] entries;

	public SpriteFont(String name, int entryCount, int recordSize)
	{
		try
		{
			rs = RecordStore.openRecordStore(name, true);
			this.entryCount = entryCount;
			this.recordSize = recordSize;
			buffer = new byte[entryCount];
			entries = new String[entryCount];

			if (rs.getNumRecords() < 1)
			{
				rs.addRecord(buffer, 0, buffer.length);
			} else
			{
				buffer = rs.getRecord(1);				
			}
			
		} catch (Exception e)
		{
			System.out.println("init RMS error.");
			e.printStackTrace();
		}
	}
}
