#!/usr/bin/env bash
# Starts an Eclipse IDE workbench with the DAvE importer and the stand-ins of stubs/ loaded:
#   ./workbench.sh [workspace folder, default ./workspace]
# "./workbench.sh prepare" only writes target/eclipse/configuration/config.ini, which the tests read too.
set -e
cd "$(dirname "$0")"
[ "$1" = prepare ] || mvn -q -B -DskipTests package
dep=target/dependency e=target/eclipse
mkdir -p $e/configuration

# batik comes without an OSGi manifest: its jars become the one bundle that the CSS engine requires
if [ ! -f $e/batik.jar ]; then
	rm -rf $e/batik && mkdir -p $e/batik
	for j in $dep/batik-*.jar $dep/xmlgraphics-commons-*.jar $dep/xml-apis-ext-*.jar; do unzip -qo $j -d $e/batik; done
	rm -rf $e/batik/META-INF
	packages=$(cd $e/batik && find . -name '*.class' -printf '%h\n' | sort -u | sed 's|^\./||; s|/|.|g; s/^org\.w3c\.css\.sac.*/&;version=1.3.0/' | paste -sd,)
	{ printf 'Bundle-ManifestVersion: 2\nBundle-SymbolicName: org.apache.batik.css\nBundle-Version: 1.17.0\nDynamicImport-Package: *\n'
	  echo "Export-Package: $packages" | fold -w 70 | sed '2,$s/^/ /'; } > $e/batik.mf
	jar cfm $e/batik.jar $e/batik.mf -C $e/batik .
fi

bundles=
for j in $dep/*.jar $e/batik.jar; do
	name=$(unzip -p $j META-INF/MANIFEST.MF | tr -d '\r' | sed ':a;N;$!ba;s/\n //g' | sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p')
	case $name in
		''|org.eclipse.osgi|org.eclipse.equinox.launcher) continue ;;
		org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event) start=@2:start ;;
		org.eclipse.core.runtime) start=@start ;;
		*) start= ;;
	esac
	bundles="$bundles,reference:file:$PWD/$j$start"
done
cat > $e/configuration/config.ini <<EOF
osgi.bundles=${bundles#,},reference:file:$PWD/target/classes
osgi.bundles.defaultStartLevel=4
eclipse.application=org.eclipse.ui.ide.workbench
EOF
[ "$1" = prepare ] && exit 0

exec java -Dtricore.installation="$PWD/stubs/toolchain" -Dosgi.framework="file:$(ls $PWD/$dep/org.eclipse.osgi-*.jar)" \
	-jar $dep/org.eclipse.equinox.launcher-*.jar \
	-configuration $e/configuration -data "${1:-$PWD/workspace}" -clean -consoleLog -nosplash
