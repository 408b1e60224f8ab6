package air.com.renrengames.MerlinsRageX;

/**
 * Prints the app version to the console. Has no Android dependencies so is easily run from the command-line.
 */
public class GetVersionCode
{
	public static void main (String args[])
	{
		// The only output is this literal, so the printed version changes only by editing it here.
		System.out.println("1.6.0");
	}
}
