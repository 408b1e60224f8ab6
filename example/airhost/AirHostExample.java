/*
 * Replays the script named by the calls system property one line at a time against a single
 * AirHost, so every line shares the same extensions, stats server and event list. After each line
 * it waits in settle, then prints only the events added since the previous line and the kit's
 * debug log lines, and it clears the log so lines are not printed twice.
 */
package airhost;

import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Runs the calls in the file named by -Dcalls, one a line: "renren|facebook function args...",
 * or a host event: "@stats down|up", "@referrer VALUE", "@facebook REDIRECT_URL", "@back".
 * Prints each call's result, each status event and the kit's log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample
{
    @Test
    public void run() throws Exception
    {
        AirHost host = new AirHost();
        int printed = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split("\\s+");
            // A line is skipped as a comment only when # is its very first character; an indented
            // # line is run as a call.
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            // Any word other than down after @stats restarts the server, and a bare @stats throws
            // ArrayIndexOutOfBoundsException.
            if (words[0].equals("@stats")) {
                if (words[1].equals("down")) {
                    host.stats.stop();
                } else {
                    host.stats.restart();
                }
            } else if (words[0].equals("@referrer")) {
                host.sendReferrer(words[1]);
            } else if (words[0].equals("@facebook")) {
                host.facebookRedirect(words[1]);
            } else if (words[0].equals("@back")) {
                host.back();
            } else {
                // words[0] picks the extension and words[1] the function, and the remaining words
                // go to arg as they are; because the line was split on whitespace, a quoted string
                // cannot hold a space.
                FREObject result = host.call(words[0], words[1], Arrays.copyOfRange(words, 2, words.length));
                System.out.println("  = " + (result == null ? "(nothing)" : "\"" + result + "\""));
            }
            host.settle();
            // printed carries over from line to line, so each event is printed exactly once.
            for (; printed < host.events.size(); printed++) {
                System.out.println("  event: " + host.events.get(printed));
            }
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("anesdk.renren.gameskit.sdk.debug")) {
                System.out.println("  log: " + item.msg);
            }
            ShadowLog.clear();
        }
    }
}
