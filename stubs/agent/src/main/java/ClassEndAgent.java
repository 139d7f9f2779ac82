/*
 * Stand-in for the JVMs that the installer was written for, which ignored bytes after the end of
 * a class file: rmiiiop.class and the uninstall.class it writes keep their data there, and
 * HotSpot refuses such a class ("Extra bytes at the end of class file"). This agent hands the
 * JVM each class file cut at its end.
 *   java -javaagent:stubs/agent/target/class-end-agent.jar rmiiiop ...
 */
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.ByteBuffer;
import java.security.ProtectionDomain;
import java.util.Arrays;

public class ClassEndAgent {

    public static void premain(String args, Instrumentation inst) {
        inst.addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                    ProtectionDomain domain, byte[] classFile) {
                int end = classEnd(ByteBuffer.wrap(classFile));
                return end < classFile.length ? Arrays.copyOf(classFile, end) : null;
            }
        });
    }

    /** The length of the class file that the buffer starts with, walked per JVMS chapter 4. */
    static int classEnd(ByteBuffer b) {
        b.position(8); // magic, minor and major version
        int constants = u2(b);
        for (int i = 1; i < constants; i++) {
            switch (b.get()) {
                case 1: // Utf8
                    skip(b, u2(b));
                    break;
                case 5: // Long and Double take two entries
                case 6:
                    skip(b, 8);
                    i++;
                    break;
                case 7: // Class, String, MethodType, Module, Package
                case 8:
                case 16:
                case 19:
                case 20:
                    skip(b, 2);
                    break;
                case 15: // MethodHandle
                    skip(b, 3);
                    break;
                default: // Integer, Float, the member refs, NameAndType, Dynamic, InvokeDynamic
                    skip(b, 4);
            }
        }
        skip(b, 6); // access flags, this and super class
        skip(b, 2 * u2(b)); // interfaces
        for (int kind = 0; kind < 2; kind++) { // fields, then methods
            for (int members = u2(b); members > 0; members--) {
                skip(b, 6); // access flags, name and descriptor
                skipAttributes(b);
            }
        }
        skipAttributes(b);
        return b.position();
    }

    private static void skipAttributes(ByteBuffer b) {
        for (int attributes = u2(b); attributes > 0; attributes--) {
            skip(b, 2);
            skip(b, b.getInt());
        }
    }

    private static int u2(ByteBuffer b) {
        return b.getShort() & 0xffff;
    }

    private static void skip(ByteBuffer b, int bytes) {
        b.position(b.position() + bytes);
    }
}
