/*
 * Round-trips the JSON message, method-call and envelope encodings of AlarmCodec, plus its
 * protobuf preference format, and checks the exact bytes on the wire. It also covers the codec's
 * string-list mode switch, its preference summaries and its lookup of native libraries inside APK
 * zips, all under Robolectric. Helpers turn buffers into text without moving them and push bytes
 * through real temp files and zips, so each test builds its own input. The one shared codec, built
 * with 0, holds no state that any test changes.
 */
package com.solnozo.rivertime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;

import com.google.protobuf.CodedInputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import kotlin.Pair;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AlarmCodec;
import unnamed.EnvelopeException;
import unnamed.FormatLogger;
import unnamed.MethodCall;
import unnamed.PreferenceKey;
import unnamed.PreferenceMap;
import unnamed.ProtoException;
import unnamed.Utf8Codec;

@RunWith(RobolectricTestRunner.class)
public class CodecTest {
    /**
     * Gives each test fresh files that the rule deletes afterwards, so the preference and zip
     * helpers never clash across tests.
     */
    @Rule public final TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmCodec codec = new AlarmCodec(0);

    /**
     * Decodes a duplicate so the caller's buffer keeps its position; a test can print a message
     * and then still pass the same buffer to decodeMessage.
     */
    private static String text(ByteBuffer buffer) {
        return Utf8Codec.decode(buffer.duplicate());
    }

    private static ByteBuffer json(String text) {
        return Utf8Codec.encode(text);
    }

    /**
     * Checks the exception type and also its exact message, so a different failure path that
     * throws the same type still fails the test.
     */
    private static void assertInvalid(String message, Runnable call) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, call::run).getMessage());
    }

    /**
     * Writes the bytes to a real file and reads them back through a FileInputStream, so
     * readPreferences sees a stream and not an array.
     */
    private PreferenceMap read(byte[] bytes) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), bytes);
        try (FileInputStream in = new FileInputStream(file)) {
            return AlarmCodec.readPreferences(in);
        }
    }

    /**
     * Each entry holds a single byte. Library lookups only look at entry names, so the contents do
     * not matter.
     */
    private File zip(String... entries) throws Exception {
        File file = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(1);
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void methodCallsAndMessagesRoundTripAsJson() {
        MethodCall call = codec.decodeMethodCall(
            codec.encodeMethodCall(new MethodCall("set", Map.of("k", "v"))));
        assertEquals("set", call.method);
        assertEquals("v", call.argument("k"));

        Map<String, Object> nested = Map.of("list", Arrays.asList(1, "x", Map.of("in", true)));
        ByteBuffer message = codec.encodeMessage(nested);
        // Nested maps and lists come out as compact JSON with no spaces, and the list keeps its
        // order.
        assertEquals("{\"list\":[1,\"x\",{\"in\":true}]}", text(message));
        // The decoded object prints back as exactly the text that was encoded.
        assertEquals(text(message), codec.decodeMessage(message).toString());
        // A bare string is quoted so that it is valid JSON.
        ByteBuffer string = codec.encodeMessage("a, \"b\"");
        assertEquals("\"a, \\\"b\\\"\"", text(string));
        assertEquals("a, \"b\"", codec.decodeMessage(string));
    }

    @Test
    public void envelopesCarryValuesEventsAndErrors() {
        assertEquals("ok", codec.decodeEnvelope(codec.encodeEnvelopeValue("ok")));
        // A null result is carried through the envelope and comes back as null, not as an error.
        assertNull(codec.decodeEnvelope(codec.encodeEnvelopeValue(null)));

        // An event envelope is a three-element array of code, message and details. Decoding one
        // throws instead of returning a value.
        ByteBuffer event = codec.encodeEventEnvelope("code", "message", Map.of("d", 1));
        assertEquals("[\"code\",\"message\",{\"d\":1}]", text(event));
        EnvelopeException e = assertThrows(EnvelopeException.class, () -> codec.decodeEnvelope(event));
        assertEquals("code", e.code);
        assertEquals("message", e.getMessage());
        assertEquals("{\"d\":1}", e.details.toString());

        // An error envelope has four elements: the fixed code "error", the message, null details
        // and the trace last.
        assertEquals("[\"error\",\"boom\",null,\"trace\"]", text(codec.encodeErrorEnvelope("boom", "trace")));
    }

    @Test
    public void malformedJsonCallsAndEnvelopesAreRejected() {
        assertInvalid("Invalid JSON", () -> codec.decodeMessage(json("{\"a\":")));
        // A complete value followed by more input counts as invalid, just as a truncated one does.
        assertInvalid("Invalid JSON", () -> codec.decodeMessage(json("{\"a\":1} 2")));
        // A method call must be a JSON object, and its "method" must be a string (next line). The
        // message quotes the input as it was given.
        assertInvalid("Invalid method call: [1]", () -> codec.decodeMethodCall(json("[1]")));
        assertInvalid("Invalid method call: {\"method\":5}", () -> codec.decodeMethodCall(json("{\"method\":5}")));
        // Two elements are too few for an envelope.
        assertInvalid("Invalid envelope: [\"a\",\"b\"]", () -> codec.decodeEnvelope(json("[\"a\",\"b\"]")));
    }

    @Test
    public void preferencesOfEveryTypeRoundTripThroughTheProtoMap() throws Exception {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("bool", true);
        values.put("float", 1.5f);
        values.put("double", 2.25d);
        values.put("int", 7);
        // 1L << 40 is 1099511627776, which is beyond int range, so it must come back as a Long and
        // not be narrowed.
        values.put("long", 1L << 40);
        // Over 4096 bytes: written in buffer-sized chunks plus a flushed tail.
        values.put("string", "text".repeat(1500));
        values.put("set", new LinkedHashSet<>(Arrays.asList("x", "y")));
        // A byte array is compared by content below, because its equals checks identity only.
        values.put("bytes", new byte[] {1, 2, 3});
        PreferenceMap prefs = new PreferenceMap(false);
        values.forEach((k, v) -> prefs.set(new PreferenceKey(k), v));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AlarmCodec.writePreferences(prefs, out);
        byte[] bytes = out.toByteArray();

        PreferenceMap back = read(bytes);
        Map<PreferenceKey, Object> map = back.asMap();
        // Equal sizes together with the per-key checks prove no key was dropped, added or renamed.
        assertEquals(values.size(), map.size());
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (e.getValue() instanceof byte[]) {
                assertArrayEquals((byte[]) e.getValue(), (byte[]) map.get(new PreferenceKey(e.getKey())));
            } else {
                assertEquals(e.getKey(), e.getValue(), map.get(new PreferenceKey(e.getKey())));
            }
        }
        // A map returned by readPreferences refuses set with IllegalStateException, unlike one
        // built with new PreferenceMap(false).
        assertThrows(IllegalStateException.class, () -> back.set(new PreferenceKey("new"), 1));

        // Protobuf itself reads map<string, Value> preferences = 1 as key (1) and value (2) entries.
        CodedInputStream in = CodedInputStream.newInstance(bytes);
        Set<String> keys = new HashSet<>();
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            // Tag 10 is (1 << 3) | 2: field 1, length-delimited. So every top-level record is one
            // map entry.
            assertEquals(10, tag);
            CodedInputStream entry = in.readBytes().newCodedInput();
            // Inside an entry, tag 10 again marks the key (field 1) and 18, which is (2 << 3) | 2,
            // marks the value message (field 2).
            assertEquals(10, entry.readTag());
            String key = entry.readString();
            keys.add(key);
            assertEquals(18, entry.readTag());
            byte[] value = entry.readByteArray();
            assertTrue(entry.isAtEnd());
            // A true boolean is encoded as 0x08 0x01, that is field 1 as a varint with value 1,
            // inside the value message.
            if (key.equals("bool")) assertArrayEquals(new byte[] {0x08, 0x01}, value);
        }
        // The set of keys on the wire matches the inserted keys, so no entry was written twice or
        // left out.
        assertEquals(values.keySet(), keys);
    }

    @Test
    public void unsupportedOrCorruptPreferencesFail() throws Exception {
        PreferenceMap prefs = new PreferenceMap(false);
        prefs.set(new PreferenceKey("ok"), 1);
        prefs.set(new PreferenceKey("date"), new Date());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A Date is not a supported type, so the whole write returns null and writes zero bytes,
        // even for the valid "ok" entry.
        assertNull(AlarmCodec.writePreferences(prefs, out));
        assertEquals(0, out.size());

        // Tag 0x0A announces a 5-byte entry but only one byte follows, so parsing fails.
        ProtoException corrupt = assertThrows(ProtoException.class, () -> read(new byte[] {0x0A, 0x05, 0x01}));
        assertEquals("Unable to parse preferences proto.", corrupt.getMessage());
        ProtoException unset = assertThrows(ProtoException.class,
            () -> read(new byte[] {0x0A, 0x05, 0x0A, 0x01, 'k', 0x12, 0x00}));
        assertEquals("Value not set.", unset.getMessage());
    }

    @Test
    public void stringListsRoundTripAndKind25KeepsNonStrings() {
        AlarmCodec raw = new AlarmCodec(25);
        List<String> ab = Arrays.asList("a", "b");
        assertEquals(ab, codec.decodeStringList(codec.encodeStringList(ab)));
        assertEquals(ab, raw.decodeStringList(raw.encodeStringList(ab)));

        List<Object> mixed = Arrays.asList("a", 1, "b");
        // With mode 0, decoding drops the non-string 1 and leaves [a, b]. With 25 the list comes
        // back unchanged.
        assertEquals(ab, codec.decodeStringList(codec.encodeStringList(mixed)));
        assertEquals(mixed, raw.decodeStringList(raw.encodeStringList(mixed)));
    }

    @Test
    public void summaryOfTextAndListPreferencesShowsTheStoredValueOrNotSet() {
        String notSet = app.getString(R.string.not_set);
        assertEquals("Not set", notSet);
        EditTextPreference text = new EditTextPreference(app);
        // An EditTextPreference with no text is summarized as the not_set string.
        assertEquals(notSet, new AlarmCodec(21).getSummary(text).toString());
        text.setText("Lisbon");
        assertEquals("Lisbon", new AlarmCodec(21).getSummary(text).toString());
        ListPreference list = new ListPreference(app);
        assertEquals(notSet, codec.getSummary(list).toString());
        list.setEntries(new CharSequence[] {"Celsius", "Fahrenheit"});
        list.setEntryValues(new CharSequence[] {"c", "f"});
        list.setValue("f");
        // The summary is the label at the index of the value among the entry values: "f" is at
        // index 1, giving "Fahrenheit".
        assertEquals("Fahrenheit", codec.getSummary(list).toString());
    }

    @Test
    public void librariesAreFoundInTheApksByAbiPreference() throws Exception {
        // The base APK holds libfoo for two ABIs and a different library for x86.
        String base = zip("lib/arm64-v8a/libfoo.so", "lib/x86_64/libfoo.so", "lib/x86/libother.so").getPath();
        ApplicationInfo info = app.getApplicationInfo();
        info.sourceDir = base;
        info.splitSourceDirs = null;
        // With splitSourceDirs null, only the base path is returned.
        assertArrayEquals(new String[] {base}, AlarmCodec.getApkPaths(app));

        FormatLogger logger = new FormatLogger("test");
        Pair<ZipFile, ZipEntry> found = AlarmCodec.findLibraryEntry(app, new String[] {"mips", "x86_64", "arm64-v8a"}, "libfoo.so", logger);
        // ABIs are tried in the order given: mips is absent, and x86_64 wins over arm64-v8a even
        // though both have the library.
        assertEquals("lib/x86_64/libfoo.so", found.getSecond().getName());
        ZipFile zipFile = found.getFirst();
        assertEquals(base, zipFile.getName());
        AlarmCodec.closeQuietly(zipFile);
        // After closeQuietly the ZipFile is closed, so entries() throws IllegalStateException.
        assertThrows(IllegalStateException.class, zipFile::entries);
        // A null zip file is accepted without throwing.
        AlarmCodec.closeQuietly(null);
        assertNull(AlarmCodec.findLibraryEntry(app, new String[] {"x86_64"}, "libbar.so", logger));
        // Only ABIs that hold libfoo.so count, so x86 is left out. A Set is compared because the
        // order is not fixed.
        assertEquals(Set.of("arm64-v8a", "x86_64"), Set.of(AlarmCodec.findLibraryAbis(app, "libfoo.so")));

        String split = zip("lib/armeabi-v7a/libfoo.so").getPath();
        info.splitSourceDirs = new String[] {split};
        // Split APK paths follow the base path, and their libraries add armeabi-v7a to the ABIs
        // found.
        assertArrayEquals(new String[] {base, split}, AlarmCodec.getApkPaths(app));
        assertEquals(Set.of("arm64-v8a", "x86_64", "armeabi-v7a"), Set.of(AlarmCodec.findLibraryAbis(app, "libfoo.so")));
    }
}
