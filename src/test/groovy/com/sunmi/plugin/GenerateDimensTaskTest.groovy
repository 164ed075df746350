/*
 * Checks the dimension resources that the plugin's generateDimens task writes under src/main/res.
 * generate builds a fresh project in the temporary folder and applies the plugin. It can set a
 * density through the sunmi extension, then runs generateDimens after its dependencies via
 * ExampleStart.run. dimens parses one folder's sunmi_dimens.xml into a name-to-text map for the
 * assertions.
 */
package com.sunmi.plugin

import com.sunmi.plugin.example.ExampleStart
import org.gradle.api.Project
import org.gradle.testfixtures.ProjectBuilder
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import static org.junit.Assert.*

class GenerateDimensTaskTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder()

    Project generate(density) {
        def project = ProjectBuilder.builder().withProjectDir(tmp.root).build()
        project.tasks.create("preBuild") // stand-in for the Android Gradle plugin's task
        project.apply(plugin: 'com.sunmi.plugin')
        // With null the extension is left as it is, so the plugin's default densities apply; the
        // third test finds them in values-land and values-port.
        if (density != null) {
            project.sunmi { it.dimens { it.density(density) } }
        }
        ExampleStart.run(project.tasks.getByName("generateDimens"))
        return project
    }

    Map<String, String> dimens(Project project, String folder) {
        def xml = new XmlSlurper().parse(project.file("src/main/res/$folder/sunmi_dimens.xml"))
        // Keys come from each dimen's name attribute and values from its text, so hdpi.sunmi_10px
        // reads the entry named sunmi_10px.
        return xml.dimen.collectEntries { [(it.@name.text()): it.text()] }
    }

    @Test
    void densityListWritesOneFilePerDensityFolder() {
        def project = generate([1, 1.5, 2])
        ["values-mdpi", "values-hdpi", "values-xhdpi"].each { assertTrue(it, project.file("src/main/res/$it/sunmi_dimens.xml").exists()) }
        def hdpi = dimens(project, "values-hdpi")
        // Each value is the number in the name divided by the density: 10 / 1.5 = 6.67dp for px
        // entries, 42 / 1.5 = 28.00sp for ps entries.
        assertEquals("6.67dp", hdpi.sunmi_10px)
        assertEquals("28.00sp", hdpi.sunmi_42ps)
        assertEquals(600, hdpi.keySet().count { it.endsWith("px") })
        assertEquals(35, hdpi.keySet().count { it.endsWith("ps") })
        assertEquals("5.00dp", dimens(project, "values-xhdpi").sunmi_10px)
    }

    @Test
    void densityOutsideTheListedValuesGoesToPlainValues() {
        // 2.5 is not 1, 1.5 or 2, so its file gets no qualifier; 10 / 2.5 = 4.00dp.
        assertEquals("4.00dp", dimens(generate([2.5]), "values").sunmi_10px)
    }

    @Test
    void densityMapKeysBecomeFolderQualifiers() {
        def project = generate(null)
        assertEquals("6.67dp", dimens(project, "values-land").sunmi_10px)
        assertEquals("5.00dp", dimens(project, "values-port").sunmi_10px)
        // 10 / 3.6 = 2.777…, written with two decimals as 2.78dp.
        assertEquals("2.78dp", dimens(generate([sw360dp: 3.6]), "values-sw360dp").sunmi_10px)
    }

    @Test
    void existingDimensFileIsLeftAsItWas() {
        def file = new File(tmp.root, "src/main/res/values-hdpi/sunmi_dimens.xml")
        file.parentFile.mkdirs()
        file.text = "<resources/>"
        // The task must keep an existing file even when that file holds no dimen entries.
        generate([1.5])
        assertEquals("<resources/>", file.text)
    }

}
