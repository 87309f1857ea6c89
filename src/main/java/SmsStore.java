/*
 * Holds SMS entries loaded from an asset and overlays saved per-entry state from the record store
 * WR_SMS. The constructor reads the base list, opens the store, restores record 1 when any record
 * exists and closes the store again; a failure there is printed and the asset values stay.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

public class SmsStore
{
	private boolean enabled = true;
	private RecordStore recordStore;
	private int count;  // sms number
	private boolean loaded;
    private byte profile;
    private Thread worker = null;
    private Contact[] entries = null;
    public SmsStore(String spriteName, int type) {
    	entries = AssetLoader.loadSmsInfo(spriteName);  // load base sms config
    	profile = (byte)type;
        // load sms custom data
        try {
            recordStore = RecordStore.openRecordStore("WR_SMS", true);
            if (recordStore != null && recordStore.getNumRecords() > 0) {
                loadFromRecord();
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("SMS's load RMS error.");
        }
        // A negative type also counts the comma-separated values in the first entry's number and
        // marks the entries loaded; the test uses the argument, not a profile restored from the
        // record.
        if (type < 0) parseEntries();
    }

    private void parseEntries() {
    	loaded = true;
        String[] arr = StringSplitter.split(entries[0].number, ",");
        if (arr != null) {
            count = arr.length;
        }
        arr = null;
    }
	
    public void setEnabled(boolean state) {
        enabled = state;
    }

    private void loadFromRecord() {
        ByteArrayInputStream bs = null;
        DataInputStream ds = null;
        byte[] bytes = null;
        try {
            // Record 1 holds one byte profile, then for each entry in list order a boolean
            // confirmed and a byte priority; a short record throws partway, leaving earlier
            // entries updated and later ones as loaded from the asset.
            bytes = recordStore.getRecord(1);
            if (bytes != null) {
                bs = new ByteArrayInputStream(bytes);
                if (bs != null) {
                    ds = new DataInputStream(bs);
                    if (ds != null) {
                        profile = ds.readByte();
                        for (byte i = 0; i < entries.length; i++) {
                        	entries[i].confirmed = ds.readBoolean();
                        	entries[i].priority = ds.readByte();
                        }
                    }
                    ds.close();
                    ds = null;
                }
                bs.close();
                bs = null;
                bytes = null;
            }
        } catch (Exception e) {
            System.out.println("SMS.load() error!");
        }
    }
}
