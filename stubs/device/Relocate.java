package device;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Device stand-in, the loader: a JVM refuses java.* classes from outside its own library, so the
 * device VM's loading of this project's java.io is done here at build time. Reads
 * target/classes and target/test-classes and writes target/device/classes and
 * target/device/test-classes, in which every java/io class the project defines is renamed under
 * device/, and each native method calls the static method of the same name and descriptor in
 * device.&lt;Class&gt;Natives. A reference to a java/io class that the project does not define
 * fails the build.
 */
public class Relocate {
   public static void main(String[] args) throws Exception {
      Path target = Paths.get(args[0]);
      Path classes = target.resolve("classes");
      Set<String> defined = new HashSet<>();
      for (Path p : list(classes.resolve("java/io"))) {
         String name = classes.relativize(p).toString().replace('\\', '/');
         if (name.endsWith(".class")) {
            defined.add(name.substring(0, name.length() - 6));
         }
      }
      relocate(classes, target.resolve("device/classes"), defined);
      relocate(target.resolve("test-classes"), target.resolve("device/test-classes"), defined);
   }

   private static List<Path> list(Path dir) throws Exception {
      if (!Files.isDirectory(dir)) {
         return new ArrayList<>();
      }
      return Files.walk(dir).filter(Files::isRegularFile).collect(Collectors.toList());
   }

   private static void relocate(Path from, Path to, Set<String> defined) throws Exception {
      if (Files.exists(to)) {
         for (Path p : Files.walk(to).sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
            Files.delete(p);
         }
      }
      for (Path p : list(from)) {
         String name = from.relativize(p).toString().replace('\\', '/');
         byte[] bytes = Files.readAllBytes(p);
         if (name.endsWith(".class")) {
            ClassReader reader = new ClassReader(bytes);
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            reader.accept(new ClassRemapper(new NativeBodies(writer),
                                            new Rename(reader.getClassName(), defined)), 0);
            bytes = writer.toByteArray();
            if (defined.contains(name.substring(0, name.length() - 6))) {
               name = "device/" + name;
            }
         }
         Path out = to.resolve(name);
         Files.createDirectories(out.getParent());
         Files.write(out, bytes);
      }
   }

   /** Renames the project's java/io classes, and refuses any other java/io class. */
   private static class Rename extends Remapper {
      private final String className;
      private final Set<String> defined;

      Rename(String className, Set<String> defined) {
         this.className = className;
         this.defined = defined;
      }

      public String map(String internalName) {
         if (!internalName.startsWith("java/io/")) {
            return internalName;
         }
         if (defined.contains(internalName)) {
            return "device/" + internalName;
         }
         throw new IllegalStateException(className + " refers to " + internalName
                                         + ", a java.io class that this project does not define");
      }
   }

   /** Gives each native method a body that calls device.&lt;Class&gt;Natives. */
   private static class NativeBodies extends ClassVisitor {
      private String natives;

      NativeBodies(ClassVisitor next) {
         super(Opcodes.ASM9, next);
      }

      public void visit(int version, int access, String name, String signature, String superName,
                        String[] interfaces) {
         natives = "device/" + name.substring(name.lastIndexOf('/') + 1) + "Natives";
         super.visit(version, access, name, signature, superName, interfaces);
      }

      public MethodVisitor visitMethod(int access, final String name, final String desc,
                                       String signature, String[] exceptions) {
         if ((access & Opcodes.ACC_NATIVE) == 0) {
            return super.visitMethod(access, name, desc, signature, exceptions);
         }
         return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access & ~Opcodes.ACC_NATIVE,
                                                                  name, desc, signature, exceptions)) {
            public void visitEnd() {
               visitCode();
               int slot = 0;
               for (Type t : Type.getArgumentTypes(desc)) {
                  visitVarInsn(t.getOpcode(Opcodes.ILOAD), slot);
                  slot += t.getSize();
               }
               visitMethodInsn(Opcodes.INVOKESTATIC, natives, name, desc, false);
               visitInsn(Type.getReturnType(desc).getOpcode(Opcodes.IRETURN));
               visitMaxs(0, 0);
               super.visitEnd();
            }
         };
      }
   }
}
