package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import com.calvatix.platform.TestSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    /**
     * About 600 KB of output overfills the pipe; if it is not drained, the command blocks until
     * the timeout fails the test.
     */
    @Test(timeout = 20000)
    public void shellOutputLargerThanThePipeIsReadWhileTheCommandRuns() {
        ShellResult result = ShellExecutor.execCommands("sh", true, "seq 1 100000");
        assertEquals(0, result.result);
        // Lines come back without separators.
        assertTrue(result.output.endsWith("9999899999100000"));
    }

    @Test
    public void theRandomOrderKeepsTheSortContract() {
        // Repeated, since TimSort only sometimes detects a comparator that breaks its contract and
        // throws.
        for (int round = 0; round < 20; round++) {
            List<Integer> list = new ArrayList<>();
            for (int i = 0; i < 2000; i++) {
                list.add(i);
            }
            Collections.sort(list, new RandomComparator());
            // No element lost or doubled.
            assertEquals(2000, new HashSet<>(list).size());
        }
    }

    @Test
    public void theChannelDefaultsWhenTheAppHasNoMetaData() {
        TestSupport.install("com.example.plain", "Plain");
        assertEquals("sample", AppUtils.getChannel(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.example.plain";
            }
        }));
    }
}
