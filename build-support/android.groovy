// Build step run by gmavenplus at generate-sources (see pom.xml):
// 1. unpacks each Android library (AAR) under target/aars and re-points its Maven artifact at the unpacked
//    classes.jar (and adds its libs/*.jar), so that compile and surefire see it as a jar;
// 2. mends the libraries' resources for Debian's aapt (aapt 1 syntax, API 29 framework);
// 3. runs aapt over the app's res and the libraries' res, giving R for com.solvevio, an R for each library
//    package and for com.elvelia.and.base, and the resource APK that Robolectric reads;
// 4. writes target/classpath.txt (used by bin/full-compile) and Robolectric's test_config.properties.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def base = project.basedir
def aars = new File(target, 'aars')
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true

def fixXml = { File f, boolean values ->
    def s = f.getText('UTF-8'), o = s
    if (values) {
        s = s.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        s = s.replaceAll(/<attr\b[^>]*name="android:lStar"[^>]*\/>/, '<attr name="android_lStar" format="float"/>')
        s = s.replaceAll(/<attr\b[^>]*name="android:[^>]*>/) { String t -> t.replaceAll(/\s+format="[^"]*"/, '') }
        s = s.replaceAll(/<dimen name="([^"]+)">(-?[0-9.]+)<\/dimen>/, '<item name="$1" type="dimen" format="float">$2</item>')
        s = s.replaceAll(/<dimen name="([^"]+)">(-?[0-9.]+%p?)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
        def macros = [:]
        s.eachMatch(/<macro name="([^"]+)">([^<]*)<\/macro>/) { m -> macros[m[1]] = m[2] }
        s = s.replaceAll(/\s*<macro name="[^"]+">[^<]*<\/macro>/, '')
        macros.each { k, v -> s = s.replace('@macro/' + k, v) }
    } else {
        s = s.replaceAll(/"@id\//, '"@+id/')
        s = s.replaceAll(/\s+android:lStar="[^"]*"/, '')
    }
    if (s != o) f.write(s, 'UTF-8')
}

def libs = []
def extra = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aars, "${a.groupId}_${a.artifactId}_${a.version}")
    def pom = new File(a.file.parentFile, "${a.artifactId}-${a.version}.pom")
    if (!new File(dir, '.done').exists()) {
        dir.deleteDir(); dir.mkdirs()
        ant.unzip(src: a.file, dest: dir)
        def res = new File(dir, 'res')
        if (res.isDirectory()) {
            res.eachDir { d -> def m = d.name =~ /-v(\d+)/; if (m.find() && (m.group(1) as int) > 29) d.deleteDir() }
            res.eachFileRecurse { f -> if (f.name.endsWith('.xml')) fixXml(f, f.parentFile.name.startsWith('values')) }
        }
        if (!new File(dir, 'classes.jar').exists()) ant.jar(destfile: new File(dir, 'classes.jar'), whenmanifestonly: 'create')
        new File(dir, '.done').text = 'ok'
    }
    def deps = pom.exists() ? (new groovy.xml.XmlSlurper().parse(pom).dependencies.dependency.collect { "${it.groupId}:${it.artifactId}" }) : []
    if (a.scope != 'test') libs << [key: "${a.groupId}:${a.artifactId}", dir: dir, deps: deps]
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = handler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
        def x = new DefaultArtifact(a.groupId, a.artifactId + '-' + (j.name - '.jar'), a.version, a.scope, 'jar', null, handler)
        x.file = j
        extra << x
    }
}
if (extra) {
    def all = new LinkedHashSet(project.artifacts)
    all.addAll(extra)
    project.setResolvedArtifacts(all)
}

// aapt: the leftmost -S wins, so the app first, then each library before the libraries it depends on.
def byKey = libs.collectEntries { [(it.key): it] }
def order = [], seen = [] as Set
def visit
visit = { l -> if (seen.add(l.key)) { l.deps.each { d -> if (byKey[d]) visit(byKey[d]) }; order.add(0, l) } }
libs.each { visit(it) }
// order now lists dependents before their dependencies when read from the front
def gen = new File(project.properties['gen.r'])
gen.deleteDir(); gen.mkdirs()
def symDir = new File(target, 'r-symbols'); symDir.mkdirs()
def apk = new File(target, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', '/usr/share/android-framework-res/framework-res.apk']
if (new File(base, 'src/main/res').isDirectory()) cmd += ['-S', new File(base, 'src/main/res').path]
order.each { l -> def r = new File(l.dir, 'res'); if (r.isDirectory()) cmd += ['-S', r.path] }
def assets = new File(base, 'src/main/assets')
if (assets.isDirectory()) cmd += ['-A', assets.path]
cmd += ['-J', gen.path, '--output-text-symbols', symDir.path, '-F', apk.path]
def proc = cmd.execute()
def out = new StringBuffer(), err = new StringBuffer()
proc.waitForProcessOutput(out, err)
new File(target, 'aapt-command.txt').text = cmd.join(' ') + '\n'
if (proc.exitValue() != 0) throw new RuntimeException('aapt failed:\n' + err)

// R of each library package and of com.elvelia.and.base, with the app's final ids.
def table = [:]
new File(symDir, 'R.txt').eachLine { line ->
    def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m.matches()) table["${m.group(2)}/${m.group(3)}"] = [m.group(1), m.group(4)]
}
def writeR = { String pkg, Collection<String> keys ->
    def types = new TreeMap<String, List<String>>()
    keys.each { k -> def e = table[k]; if (e) { def (t, n) = k.split('/'); types.computeIfAbsent(t) { [] } << (e[0] == 'int' ? "public static int ${n} = ${e[1]};" : "public static int[] ${n} = ${e[1]};") } }
    def f = new File(gen, pkg.replace('.', '/') + '/R.java'); f.parentFile.mkdirs()
    f.withWriter('UTF-8') { w ->
        w << "package ${pkg};\n\npublic final class R {\n"
        types.each { t, ls -> w << "  public static final class ${t} {\n"; ls.each { w << '    ' << it << '\n' }; w << '  }\n' }
        w << '}\n'
    }
}
def done = ['com.solvevio'] as Set
libs.each { l ->
    def mf = new File(l.dir, 'AndroidManifest.xml'), rt = new File(l.dir, 'R.txt')
    if (!mf.exists() || !rt.exists()) return
    def pkg = new groovy.xml.XmlSlurper().parse(mf).@package.toString()
    if (!pkg || !done.add(pkg)) return
    writeR(pkg, rt.readLines().collect { it.split(' ') }.findAll { it.length > 2 }.collect { "${it[1]}/${it[2]}" })
}
writeR('com.elvelia.and.base', table.keySet())

// class path for bin/full-compile, and Robolectric's config on the test class path
def cp = [project.build.outputDirectory] + project.artifacts.findAll { it.artifactHandler.addedToClasspath && it.scope != 'test' }.collect { it.file.path }
new File(target, 'classpath.txt').text = cp.join(File.pathSeparator)
def tc = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
tc.parentFile.mkdirs()
tc.text = "android_merged_manifest=${manifest.absolutePath}\nandroid_resource_apk=${apk.absolutePath}\nandroid_custom_package=com.solvevio\n"
