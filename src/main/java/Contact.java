/**
 * Plain record; AssetLoader.loadSmsInfo fills five of its seven fields.
 */
public class Contact
{
	public String number;
	public String text;
	public String label;
	public byte channel;
	public boolean enabled;
	public boolean confirmed;
	public byte priority;
}
