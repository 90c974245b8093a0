/*
 * Carries out one of four build steps, chosen by the first argument. It can copy Java and Kotlin
 * sources minus a skip list, plus stub trees. It can unpack Android library archives into one
 * class tree and per-library resource folders. It can run aapt and then write an R class for each
 * library package from the symbols aapt produced. It can rewrite a jar's class files so names
 * under org/jetbrains/kotlin/com/intellij/ become com/intellij/. unpack must run before res, which
 * reads the res/, R.txt and package.txt that unpack leaves in each library folder; sources, unpack
 * and res delete OUT, RES_OUT and GEN first.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build steps that Maven has no plugin for, run as a single-file program (JDK only):
 *   sources  SRC LEFT_OUT STUBS OUT        copy SRC less the files named in LEFT_OUT, and each stubs/<lib>/ tree, into OUT
 *   unpack   AAR_DIR CLASSES RES_OUT       unzip each AAR's classes (and libs/*.jar) into CLASSES and its res/, R.txt and package into RES_OUT
 *   res      MANIFEST APP_RES LIB_RES GEN OUT   run Debian's aapt over the app's and the libraries' res, write R for the app and each library
 *   kae      IN_JAR OUT_JAR                rewrite kotlin-android-extensions for the non-embeddable compiler
 */
public class BuildTool {
    public static void main(String[] a) throws Exception {
        // The first argument picks the step and the rest are its paths by position; too few
        // arguments end in an index error, and an unknown step name becomes the message of an
        // IllegalArgumentException.
        switch (a[0]) {
            case "sources": sources(Paths.get(a[1]), Paths.get(a[2]), Paths.get(a[3]), Paths.get(a[4])); break;
            case "unpack": unpack(Paths.get(a[1]), Paths.get(a[2]), Paths.get(a[3])); break;
            case "res": res(Paths.get(a[1]), Paths.get(a[2]), Paths.get(a[3]), Paths.get(a[4]), Paths.get(a[5])); break;
            case "kae": kae(Paths.get(a[1]), Paths.get(a[2])); break;
            default: throw new IllegalArgumentException(a[0]);
        }
    }

    // ---- sources
    static void sources(Path src, Path leftOut, Path stubs, Path out) throws IOException {
        Set<String> skip = new HashSet<>();
        // Each LEFT_OUT line is a path from the project root; text after # is dropped and only the
        // first word counts, so "src/main/java/a/B.java  # old" skips a/B.java.
        for (String line : Files.readAllLines(leftOut)) {
            String p = line.replaceAll("#.*", "").trim();
            if (!p.isEmpty()) skip.add(p.split("\\s+")[0]);
        }
        // OUT is emptied first so a file newly added to LEFT_OUT does not linger from an earlier
        // run.
        deleteTree(out);
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                // Separators are turned into '/' so the key matches LEFT_OUT entries on any
                // platform; the src/main/java/ prefix below ties them to this tree.
                String rel = src.relativize(f).toString().replace('\\', '/');
                if (!skip.contains("src/main/java/" + rel)) copy(f, out.resolve(rel));
            }
        }
        // Stubs are copied after the sources with REPLACE_EXISTING, so a stub at the same package
        // path replaces the real source file.
        if (Files.isDirectory(stubs)) {
            try (Stream<Path> s = Files.walk(stubs)) {
                for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    Path rel = stubs.relativize(f);
                    String n = f.getFileName().toString();
                    if (rel.getNameCount() > 1 && (n.endsWith(".java") || n.endsWith(".kt")))
                        copy(f, out.resolve(rel.subpath(1, rel.getNameCount())));
                }
            }
        }
    }

    static void copy(Path f, Path to) throws IOException {
        // Parent folders are created first, so the target tree need not exist; an existing file is
        // overwritten.
        Files.createDirectories(to.getParent());
        Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts a/b/c before a/b before a, so each directory is already
            // empty when it is deleted; a missing path returns at once.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    // ---- unpack
    static void unpack(Path aars, Path classes, Path resOut) throws IOException {
        // CLASSES is created but not cleared, so classes already there stay; RES_OUT is rebuilt
        // from scratch.
        Files.createDirectories(classes);
        deleteTree(resOut);
        Files.createDirectories(resOut);
        List<Path> files;
        try (Stream<Path> s = Files.list(aars)) {
            // Sorting fixes the extraction order: when two archives hold the same class path, the
            // copy from the archive whose name sorts last is what remains.
            files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : files) {
            // Each archive gets a folder named after its file, e.g. foo-1.0.aar becomes
            // RES_OUT/foo-1.0, which res later scans.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path lib = resOut.resolve(name);
            Files.createDirectories(lib);
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // The main classes.jar and every jar under libs/ are merged into the single
                    // CLASSES tree.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = z.getInputStream(e)) { unzipClasses(in, classes); }
                    } else if (n.startsWith("res/")) {
                        byte[] b = z.getInputStream(e).readAllBytes();
                        // Only XML under res/ is rewritten; images and other files are written
                        // byte for byte.
                        if (n.endsWith(".xml")) b = fixRes(n, new String(b, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        Path t = lib.resolve(n);
                        Files.createDirectories(t.getParent());
                        Files.write(t, b);
                    } else if (n.equals("R.txt")) {
                        Files.write(lib.resolve("R.txt"), z.getInputStream(e).readAllBytes());
                    } else if (n.equals("AndroidManifest.xml")) {
                        // The package comes from a regex over the manifest text; if no package
                        // attribute is found, no package.txt is written and res later skips this
                        // library.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) Files.writeString(lib.resolve("package.txt"), m.group(1));
                    }
                }
            }
        }
    }

    static void unzipClasses(InputStream in, Path classes) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // META-INF entries are dropped except those under META-INF/services/ (ServiceLoader
            // registrations); module-info.class is dropped at any depth.
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/")) continue;
            if (n.endsWith("module-info.class")) continue;
            Path t = classes.resolve(n);
            Files.createDirectories(t.getParent());
            // Files.write truncates an existing file, so a later jar wins for the same class name.
            Files.write(t, z.readAllBytes());
        }
    }

    /** aapt v1 rejects three aapt2-era forms. */
    static String fixRes(String name, String s) {
        // A bare <id name="x"/> becomes <item type="id" name="x"/>.
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // format is removed from <attr> declarations of android: names in either attribute order:
        // <attr name="android:text" format="string"/> becomes <attr name="android:text"/>.
        s = s.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
        // In layouts every "@id/ reference becomes "@+id/, so the id is created where it is used
        // instead of having to be declared elsewhere.
        if (name.startsWith("res/layout")) s = s.replaceAll("\"@id/", "\"@+id/");
        return s;
    }

    // ---- res
    static void res(Path manifest, Path appRes, Path libRes, Path gen, Path out) throws Exception {
        // GEN is cleared because aapt writes its own R.java files there through -J, and the
        // library R classes are added beside them.
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(out);
        List<Path> libs;
        try (Stream<Path> s = Files.list(libRes)) {
            // Only library folders that hold a res/ directory are used; sorting fixes the order of
            // the -S arguments.
            libs = s.filter(p -> Files.isDirectory(p.resolve("res"))).sorted().collect(Collectors.toList());
        }
        // -m makes aapt create package folders under GEN, and --auto-add-overlay lets a resource
        // found only in a later -S folder be added instead of rejected.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", appRes.toString()));
        for (Path l : libs) { cmd.add("-S"); cmd.add(l.resolve("res").toString()); }
        // --extra-packages gives com.app.utils an R of its own; --output-text-symbols writes the
        // R.txt read below into OUT, and -F writes the packaged resources.
        cmd.addAll(List.of("--extra-packages", "com.app.utils", "-J", gen.toString(),
                "--output-text-symbols", out.toString(), "-F", out.resolve("resources.ap_").toString()));
        // aapt prints straight to this process's console; a non-zero exit stops the build before
        // R.txt is read.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(out.resolve("R.txt"))) {
            // An R.txt line reads "javaType resType name value", e.g. "int string app_name
            // 0x7f0e0001" or "int[] styleable Foo { 0x7f030001, 0x7f030002 }"; the limit of 4
            // keeps the spaces inside an array value together, and "string app_name" maps to the
            // whole line.
            String[] f = line.split(" ", 4);
            values.put(f[1] + " " + f[2], line);
        }
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (Path l : libs) {
            Path pkg = l.resolve("package.txt"), rtxt = l.resolve("R.txt");
            // A library without both package.txt and R.txt gets no R class here.
            if (!Files.exists(pkg) || !Files.exists(rtxt)) continue;
            String name = Files.readString(pkg).trim();
            // These two packages get no extra R.java from this loop; com.app.utils already gets
            // one through --extra-packages.
            if (name.equals("com.app.micaihu") || name.equals("com.app.utils")) continue;
            // Libraries that share a package merge into one key set, and the TreeSet keeps the
            // fields in sorted order.
            Set<String> keys = byPackage.computeIfAbsent(name, k -> new TreeSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] f = line.split(" ", 4);
                // A symbol is kept only if the app's R.txt also has it, and its value is then
                // taken from the app's file, so library code sees the ids aapt gave in this build;
                // lines without four fields are skipped.
                if (f.length == 4 && values.containsKey(f[1] + " " + f[2])) keys.add(f[1] + " " + f[2]);
            }
        }
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
            // Fields are grouped by resource type into nested classes such as R.string and
            // R.styleable, ordered by name.
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String k : e.getValue()) {
                String[] f = values.get(k).split(" ", 4);
                // Fields are public static, not final; an int[] value "{ 1, 2 }" is written as
                // "new int[]{ 1, 2 }", giving e.g. public static int[] Foo = new int[]{ 0x7f030001
                // };.
                types.computeIfAbsent(f[1], t -> new StringBuilder())
                        .append("    public static ").append(f[0]).append(' ').append(f[2]).append(" = ")
                        .append(f[0].equals("int[]") ? f[3].replace("{", "new int[]{") : f[3]).append(";\n");
            }
            StringBuilder j = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet())
                j.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            j.append("}\n");
            // The package becomes folders: com.foo.bar is written to GEN/com/foo/bar/R.java.
            Path f = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, j);
        }
    }

    // ---- kae
    static final byte[] FROM = "org/jetbrains/kotlin/com/intellij/".getBytes(StandardCharsets.UTF_8);
    /**
     * Each prefix is org/jetbrains/kotlin/ (or its dotted form) followed by com/intellij/; replace
     * keeps only that 13-byte tail, which has the same length in slash and dot form.
     */
    static final byte[] FROM_DOT = "org.jetbrains.kotlin.com.intellij.".getBytes(StandardCharsets.UTF_8);

    static void kae(Path in, Path out) throws IOException {
        Files.createDirectories(out.getParent());
        try (ZipFile z = new ZipFile(in.toFile());
             ZipOutputStream o = new ZipOutputStream(Files.newOutputStream(out))) {
            // Each entry is copied in order under its own name; only .class entries change, and
            // the new ZipEntry objects take default compression instead of the source entry's
            // settings.
            for (ZipEntry e : Collections.list(z.entries())) {
                byte[] b = z.getInputStream(e).readAllBytes();
                if (e.getName().endsWith(".class")) b = rewriteClass(b);
                o.putNextEntry(new ZipEntry(e.getName()));
                o.write(b);
                o.closeEntry();
            }
        }
    }

    /**
     * Walks the class file's constant pool: it copies the 4-byte magic and the two 2-byte version
     * numbers, then each entry from index 1 to count-1. Only UTF-8 entries (tag 1) change. No
     * entry is added or removed, so every pool index stays valid and all bytes after the pool are
     * copied unchanged.
     */
    static byte[] rewriteClass(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bo);
        o.writeInt(in.readInt());
        o.writeShort(in.readUnsignedShort());
        o.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        o.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            o.writeByte(tag);
            switch (tag) {
                case 1: {
                    byte[] s = new byte[in.readUnsignedShort()];
                    in.readFully(s);
                    // Slash names (e.g. in descriptors) and dotted names (e.g. in string
                    // constants) are both rewritten; the length is written anew because
                    // replacement only shortens the bytes.
                    s = replace(replace(s, FROM), FROM_DOT);
                    o.writeShort(s.length);
                    o.write(s);
                    break;
                }
                // Long and double entries take two pool slots, so the index skips one more.
                case 5: case 6: o.writeLong(in.readLong()); i++; break;
                // Every other tag has a fixed size and is copied without parsing: four bytes for
                // this group, two for the next, three for a method handle; an unknown tag stops
                // the rewrite rather than misread the rest.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: o.writeInt(in.readInt()); break;
                case 7: case 8: case 16: case 19: case 20: o.writeShort(in.readUnsignedShort()); break;
                case 15: o.writeByte(in.readUnsignedByte()); o.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("constant tag " + tag);
            }
        }
        o.write(in.readAllBytes());
        return bo.toByteArray();
    }

    /**
     * Copies s and replaces each non-overlapping match of from, scanned left to right, with its
     * last 13 bytes: org/jetbrains/kotlin/com/intellij/x/Y becomes com/intellij/x/Y.
     */
    static byte[] replace(byte[] s, byte[] from) {
        int keep = from.length - "com/intellij/".length();
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        for (int i = 0; i < s.length; ) {
            if (i + from.length <= s.length && Arrays.equals(s, i, i + from.length, from, 0, from.length)) {
                r.write(from, keep, from.length - keep);
                i += from.length;
            } else r.write(s[i++]);
        }
        return r.toByteArray();
    }
}
