/*
 * Job tests: runs main once (surefire's working directory is target/test-run, so the five files
 * land there) and checks the console, the files and the fingerprint.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DeterministicBlackjackPhase201Test {
    static String console;

    @BeforeAll static void runMain() throws Exception {
        PrintStream old = System.out; ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try { DeterministicBlackjackPhase201.main(new String[0]); } finally { System.setOut(old); }
        console = buf.toString(StandardCharsets.UTF_8);
    }

    static String read(String file) throws Exception { return Files.readString(Path.of(file), StandardCharsets.UTF_8); }
    static String evidence() throws Exception { return read("Phase_2_01_Replay_Verification.txt").replaceAll("(?s).*Evidence SHA-256: (\\w+)\n.*", "$1"); }

    @Test void runWritesFilesAndConsole() throws Exception {
        for (String f : new String[] {"Results", "Representative_Replays", "Replay_Verification", "Layman_Explanation", "README"})
            assertTrue(Files.isRegularFile(Path.of("Phase_2_01_" + f + ".txt")), f);
        String results = read("Phase_2_01_Results.txt");
        assertEquals(results + "\n" + read("Phase_2_01_Replay_Verification.txt"), console);
        assertEquals(2, results.split("Hands replayed: 500000\n", -1).length - 1);
        assertEquals(DeterministicBlackjackPhase201.hash(results + "\n" + read("Phase_2_01_Representative_Replays.txt")), evidence());
    }

    // Each losing hand's first decision point has two alternatives and every later one has one,
    // also where the chart's later DOUBLE was played as a hit.
    @Test void eachDecisionPointTestsItsOtherLegalActionsOnce() throws Exception {
        Matcher m = Pattern.compile("decision: (\\d+)\n.*\nSaved decision points in losing hands: (\\d+)\nLegal non-textbook alternative branches tested: (\\d+)\n").matcher(read("Phase_2_01_Results.txt"));
        for (int cohort = 0; cohort < 2; cohort++) {
            assertTrue(m.find());
            assertEquals(Long.parseLong(m.group(1)) + Long.parseLong(m.group(2)), Long.parseLong(m.group(3)));
        }
    }

    @Test void rerunReproducesFingerprint() throws Exception {
        assertEquals("81dc75b33524baf4e4dd6a50f8922af57725b2133941c29572f597fbdaae2779", evidence());
    }
}
