// Runs in gmavenplus at generate-sources. Bound by the plugin: project (MavenProject), log.
// Maven resolves AARs but puts none on a class path; this does what the Android Gradle plugin
// would do for a unit-test build:
//   1. unzip every AAR dependency into target/aars/<groupId>_<artifactId>/
//   2. unzip its classes.jar (+ libs/*.jar) into target/classes, or target/test-classes for a
//      test-scoped AAR (androidx.test:monitor and espresso-idling-resource come with Robolectric)
//   3. link the app's res/ and every AAR's res/ with aapt into target/resources.ap_ and generate
//      R.java for the app package and for each AAR package that has resources
//   4. write com/android/tools/test_config.properties (read by Robolectric's DefaultManifestFactory)
import java.util.zip.ZipFile

def prop = { String k -> project.properties.getProperty(k) }
File base = project.basedir
File target = new File(project.build.directory)
File classesDir = new File(project.build.outputDirectory)
File testClassesDir = new File(project.build.testOutputDirectory)
File aarRoot = new File(target, 'aars')
File rDir = new File(prop('r.dir'))
File resApk = new File(prop('res.apk'))
File manifest = new File(base, 'src/main/AndroidManifest.xml')
File appRes = new File(base, 'src/main/res')
File appAssets = new File(base, 'src/main/assets')
// framework.res: Debian's framework-res.apk (API 29), which aapt 1 reads
String frameworkRes = prop('framework.res')
String appPackage = prop('app.package')
// AARs whose classes are needed but whose res/ must not be linked (they would clash with the
// AndroidX copies of the same resources); an R class is still generated for their package.
Set<String> noRes = (prop('aar.noRes') ?: '').split(',')*.trim().findAll { it } as Set

def unzip = { File zip, File dest, Closure<Boolean> keep ->
  String root = dest.canonicalPath + File.separator
  new ZipFile(zip).withCloseable { zf ->
    zf.entries().each { e ->
      if (e.directory || !keep(e.name)) return
      File out = new File(dest, e.name)
      if (!out.canonicalPath.startsWith(root)) throw new IllegalStateException("bad zip entry ${e.name} in ${zip}")
      out.parentFile.mkdirs()
      out.withOutputStream { os -> zf.getInputStream(e).withCloseable { os << it } }
    }
  }
}
// Rewrites what newer AAR resources (built for aapt2) say in a way that aapt 1 rejects.
def fixForAapt1 = { File res ->
  if (!res.directory) return
  // aapt 1 resolves @id/x only after it has seen @+id/x (aapt2 collects all ids first):
  // declare every id that the library's XML files name in a values file of their own.
  Set<String> ids = new TreeSet<>()
  res.eachDir { d ->
    if (d.name ==~ /values(-.*)?/) return
    d.eachFileMatch(~/.*\.xml/) { f -> (f.getText('UTF-8') =~ /@\+?id\/([A-Za-z0-9_.]+)/).each { ids << it[1] } }
  }
  if (ids) {
    File v = new File(res, 'values'); v.mkdirs()
    new File(v, 'aapt1-ids.xml').setText('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
        ids.collect { "    <item type=\"id\" name=\"${it}\"/>\n" }.join('') + '</resources>\n', 'UTF-8')
  }
  res.eachDir { d ->
    if (!(d.name ==~ /values(-.*)?/)) return
    d.eachFileMatch(~/.*\.xml/) { f ->
      String t = f.getText('UTF-8')
      String u = t
        // aapt 1 knows <item type="id" name="x"/> but not the short <id name="x"/>
        .replaceAll(/<id(\s+name="[^"]*")\s*\/>/, '<item type="id"$1/>')
        .replaceAll(/<id(\s+name="[^"]*")\s*>\s*<\/id>/, '<item type="id"$1/>')
        // aapt 1 takes a format on an android: attr inside a declare-styleable as a redefinition
        .replaceAll(/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?\bname="android:[^"]*")/, '$1$2')
        .replaceAll(/(<attr\b[^>]*?\bname="android:[^"]*"[^>]*?)\s+format="[^"]*"/, '$1')
      if (u != t) f.setText(u, 'UTF-8')
    }
  }
}
def keepClass = { String n -> !(n == 'META-INF/MANIFEST.MF' || n ==~ /META-INF\/[^\/]+\.(SF|RSA|DSA|EC)/) }

// project.artifacts is ordered as Maven resolved it (depth-first from the POM's order). aapt gives the
// first -S folder precedence, so the app comes first and the libraries follow in POM order.
List<File> resDirs = []
Set<String> packages = new LinkedHashSet<>()
project.artifacts.findAll { it.type == 'aar' }.each { a ->
  String key = "${a.groupId}:${a.artifactId}"
  File dir = new File(aarRoot, "${a.groupId}_${a.artifactId}")
  File stamp = new File(dir, '.unpacked-from')
  String id = "${a.file.canonicalPath} ${a.file.length()} ${a.file.lastModified()}"
  if (!stamp.file || stamp.text != id) {
    dir.deleteDir(); dir.mkdirs()
    unzip(a.file, dir, { true })
    fixForAapt1(new File(dir, 'res'))
    stamp.text = id
  }
  boolean test = a.scope == 'test'
  File dest = test ? testClassesDir : classesDir
  List<File> jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
  jars.findAll { it.file }.each { unzip(it, dest, keepClass) }
  if (test) return
  File res = new File(dir, 'res')
  File rTxt = new File(dir, 'R.txt')
  boolean hasRes = rTxt.file && rTxt.length() > 0
  if (hasRes) {
    def m = new File(dir, 'AndroidManifest.xml').text =~ /package\s*=\s*"([^"]+)"/
    packages << m[0][1]
    if (res.directory && !(key in noRes)) resDirs << res
  }
}
packages.remove(appPackage)

// aapt: skip when nothing changed since the last run
List<File> inputs = [manifest, new File(base, 'pom.xml')]
[appRes, appAssets].findAll { it.directory }.each { d -> d.eachFileRecurse { inputs << it } }
resDirs.each { d -> inputs << new File(d.parentFile, '.unpacked-from') }
long newest = inputs.findAll { it.exists() }*.lastModified().max()
File rStamp = new File(rDir, '.linked')
if (!resApk.file || !rStamp.file || rStamp.lastModified() < newest) {
  rDir.deleteDir(); rDir.mkdirs()
  List<String> cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                      '-M', manifest.path, '-I', frameworkRes, '-J', rDir.path, '-F', resApk.path,
                      '-S', appRes.path]
  resDirs.each { cmd += ['-S', it.path] }
  if (appAssets.directory) cmd += ['-A', appAssets.path]
  if (packages) cmd += ['--extra-packages', packages.join(':')]
  new File(target, 'aapt-command.txt').text = cmd.join(' ') + '\n'
  log.info("aapt: linking ${resDirs.size() + 1} res folders, R for ${packages.size() + 1} packages")
  Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
  String out = p.inputStream.text
  int rc = p.waitFor()
  if (out.trim()) { if (rc != 0) log.error(out.trim()) else log.info(out.trim()) }
  if (rc != 0) throw new RuntimeException("aapt failed with exit code ${rc}; command in target/aapt-command.txt")
  rStamp.text = ''
}
project.addCompileSourceRoot(rDir.path)
// stubs/: the stand-ins for the libraries that no registry serves
project.addCompileSourceRoot(new File(base, 'stubs').path)

File cfg = new File(testClassesDir, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """# written by src/build/android-resources.groovy; read by Robolectric's DefaultManifestFactory
android_merged_manifest=${manifest.canonicalPath}
android_resource_apk=${resApk.canonicalPath}
android_custom_package=${appPackage}
"""
