/*
 * Runs GetVersionCode.main with standard output redirected into a buffer, and requires it to print
 * exactly "1.6.0" followed by the platform line separator.
 */
package air.com.renrengames.MerlinsRageX;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GetVersionCodeTest
{
    @Test
    public void printsTheVersion()
    {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            GetVersionCode.main(new String[0]);
        } finally {
            // Restored in finally, so a failing main does not leave later tests writing into this
            // buffer.
            System.setOut(console);
        }
        assertEquals("1.6.0" + System.lineSeparator(), out.toString());
    }
}
