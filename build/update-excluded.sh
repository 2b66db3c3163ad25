#!/usr/bin/env bash
# Rewrites build/excluded.txt: compiles every source under src/main/java and stubs/ (less the files the list keeps
# out for good) with kotlinc and javac as the build does, drops each file the compilers reject, again and again
# until the rest compiles, and lists the dropped ones. Work files go to build/app/target/fixpoint.
set -euo pipefail
cd "$(dirname "$0")/.."
# the library modules, the relocated compiler plugin and R
mvn -B -q -DskipTests install -pl build/aar-unarchiver,build/kotlin-android-extensions-maven,build/android-deps,build/android-test-deps,build/backend
(cd build/app && mvn -B -q generate-sources)
W=build/app/target/fixpoint; rm -rf $W; mkdir -p $W
M=~/.m2/repository/org/jetbrains
KCP=$M/kotlin/kotlin-compiler/1.7.22/kotlin-compiler-1.7.22.jar:$M/kotlin/kotlin-stdlib/1.7.22/kotlin-stdlib-1.7.22.jar:$M/kotlin/kotlin-script-runtime/1.7.22/kotlin-script-runtime-1.7.22.jar:$M/kotlin/kotlin-reflect/1.7.22/kotlin-reflect-1.7.22.jar:$M/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$M/annotations/13.0/annotations-13.0.jar
(cd build/app && mvn -q dependency:build-classpath -Dmdep.outputFile=target/fixpoint/cp.txt -Dmdep.includeScope=compile)
CP=$(cat $W/cp.txt)
R=$(find build/app/target/generated-sources/r -name '*.java')
sed '/^# Not compiling yet/,$d' build/excluded.txt | grep -v '^#' | awk 'NF{print "src/main/java/"$1}' > $W/forgood.txt
{ find src/main/java -name '*.kt' -o -name '*.java'; find stubs -path stubs/backend -prune -o \( -name '*.kt' -o -name '*.java' \) -print; } \
  | sort | grep -vxF -f $W/forgood.txt > $W/cur.txt
while true; do
  while true; do
    { cat $W/cur.txt; echo "$R"; } > $W/list.txt
    rm -rf $W/kout
    java -Xmx3g -Xss8m -cp $KCP org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -cp "$CP" -d $W/kout \
      -jvm-target 17 -nowarn -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn \
      -Xplugin=build/kotlin-android-extensions-maven/target/kotlin-android-extensions-maven-1.0.jar \
      -P plugin:org.jetbrains.kotlin.android:package=com.galtedor \
      -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
      -P plugin:org.jetbrains.kotlin.android:experimental=true \
      -P plugin:org.jetbrains.kotlin.android:defaultCacheImplementation=hashMap @$W/list.txt > $W/kc.log 2>&1 || true
    grep -oE '^[^ :]+\.(kt|java):[0-9]+:[0-9]+: error' $W/kc.log | cut -d: -f1 | sort -u > $W/bad.txt || true
    echo "kotlinc: $(wc -l < $W/cur.txt) files, $(wc -l < $W/bad.txt) rejected"
    [ -s $W/bad.txt ] || break
    grep -vxF -f $W/bad.txt $W/cur.txt > $W/next.txt || true; mv $W/next.txt $W/cur.txt
  done
  { grep '\.java$' $W/cur.txt || true; echo "$R"; } > $W/jlist.txt
  rm -rf $W/jout; mkdir $W/jout
  javac -nowarn -Xmaxerrs 100000 -proc:none --release 17 -cp "$CP:$W/kout" -d $W/jout @$W/jlist.txt > $W/javac.log 2>&1 || true
  grep -oE '^[^ :]+\.java:[0-9]+: error' $W/javac.log | cut -d: -f1 | sort -u > $W/bad.txt || true
  echo "javac: $(wc -l < $W/bad.txt) rejected"
  [ -s $W/bad.txt ] || break
  grep -vxF -f $W/bad.txt $W/cur.txt > $W/next.txt || true; mv $W/next.txt $W/cur.txt
done
{ sed -n '1,/^# Not compiling yet/p' build/excluded.txt
  find src/main/java -name '*.kt' -o -name '*.java' | sort | grep -vxF -f $W/cur.txt | grep -vxF -f $W/forgood.txt \
    | grep -v -e 'material/R\$styleable' -e 'squareup/picasso/[ab].java' | sed 's|^src/main/java/||'
  find stubs -path stubs/backend -prune -o \( -name '*.kt' -o -name '*.java' \) -print | sort | grep -vxF -f $W/cur.txt || true
  grep '^test/' build/excluded.txt || true
} > $W/excluded.txt
mv $W/excluded.txt build/excluded.txt
echo "compiles: $(wc -l < $W/cur.txt) files; build/excluded.txt rewritten"
