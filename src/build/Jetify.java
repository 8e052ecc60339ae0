// Rewrites, in place, the AARs of <dir> whose names start with <prefix> from android.support.* to androidx.*.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        // The processor uses Jetifier's default mapping config, and the flags are passed to
        // createProcessor3 by position.
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        File[] aars = new File(args[0]).listFiles((dir, name) -> name.startsWith(args[1]) && name.endsWith(".aar"));
        for (File aar : aars) {
            // Each AAR is written to a sibling file with .jetified appended, and that file is then
            // moved over the original.
            File out = new File(aar.getPath() + ".jetified");
            processor.transform(Set.of(new FileMapping(aar, out)), true);
            // A failed rename stops the run and leaves that .jetified file and every later AAR as
            // they were.
            if (!out.renameTo(aar)) throw new IllegalStateException("cannot replace " + aar);
        }
    }
}
