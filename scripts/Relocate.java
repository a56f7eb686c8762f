// Copies the classes of a jar built against the old support library into a folder,
// with their references moved to androidx (run by android-resources.sh, on ASM).
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Relocate {
    /**
     * Entries are checked top to bottom and the first prefix that matches wins. The ViewPager and
     * animation entries therefore sit above the general android/support/v4/view/ entry; placed
     * below it, they would map into androidx/core/view/ instead.
     */
    static final String[][] MOVES = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/animation/", "androidx/interpolator/view/animation/"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    };

    public static void main(String[] args) throws IOException {
        // args[0] is the input jar, and args[1] is the folder the entries are written under.
        Path out = Paths.get(args[1]);
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] m : MOVES) {
                    // Only the matched prefix is replaced and the rest of the name kept, so
                    // android/support/v4/view/ViewPager$LayoutParams becomes
                    // androidx/viewpager/widget/ViewPager$LayoutParams; a name matching no entry
                    // is returned unchanged.
                    if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
                }
                return name;
            }
        };
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(args[0]))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Directory entries are skipped because each file's parent folders are created
                // before it is written; META-INF entries are dropped from the output.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                byte[] bytes = zip.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    // With flag 0, ASM recomputes neither maximum stack sizes nor frames; the
                    // values read from the class pass through the remapper as they are, so no
                    // referenced class needs to be loadable.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                Path target = out.resolve(e.getName());
                Files.createDirectories(target.getParent());
                Files.write(target, bytes);
            }
        }
    }
}
