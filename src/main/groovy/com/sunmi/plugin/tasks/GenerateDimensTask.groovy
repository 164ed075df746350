/*
 * Turns a configured density setting into Android dimension resource files, writing one
 * sunmi_dimens.xml per target values folder under src/main/res. CreationAction copies dimensOption
 * from SunmiExtension onto the task, and this must happen before generate runs because generate
 * reads it directly. generate accepts either a list of densities, which it maps to the standard
 * density folders, or a map from folder suffix to density. For each density it asks
 * createXmlString for the same table of entries.
 */
package com.sunmi.plugin.tasks

import com.sunmi.plugin.extension.DimensOption
import com.sunmi.plugin.extension.SunmiExtension
import groovy.xml.MarkupBuilder
import org.gradle.api.Action
import org.gradle.api.DefaultTask
import org.gradle.api.tasks.TaskAction

/**
 * 生成单位转换文件(dp/sp <-> px)
 */
class GenerateDimensTask extends DefaultTask {

    static final TASK_NAME = 'generateDimens'

    DimensOption dimensOption

    @TaskAction
    def generate() {
        println "Generate dimens option: ${dimensOption.density}"
        if (dimensOption.density instanceof List) {
            dimensOption.density.each { density ->
                def xmlString = createXmlString(density)
                def dimensFile = new File(project.mkdir("src/main/res/values"), "sunmi_dimens.xml")

                // A density outside the six listed values leaves dimensFile in the unqualified
                // values folder. Two such densities would therefore target the same file, and only
                // the first one gets written.
                switch (density) {
                    case 0.75:
                        dimensFile = new File(project.mkdir("src/main/res/values-ldpi"), "sunmi_dimens.xml")
                        break
                    case 1:
                        dimensFile = new File(project.mkdir("src/main/res/values-mdpi"), "sunmi_dimens.xml")
                        break
                    case 1.5:
                        dimensFile = new File(project.mkdir("src/main/res/values-hdpi"), "sunmi_dimens.xml")
                        break
                    case 2:
                        dimensFile = new File(project.mkdir("src/main/res/values-xhdpi"), "sunmi_dimens.xml")
                        break
                    case 3:
                        dimensFile = new File(project.mkdir("src/main/res/values-xxhdpi"), "sunmi_dimens.xml")
                        break
                    case 4:
                        dimensFile = new File(project.mkdir("src/main/res/values-xxxhdpi"), "sunmi_dimens.xml")
                        break
                }

                // Existing files are never overwritten, so changing the option has no effect until
                // the old file is deleted.
                if (!dimensFile.exists()) {
                    dimensFile.write(xmlString)
                    println "Generate dimens density: $density, file: ${dimensFile.path}"
                } else {
                    println "file: ${dimensFile.path} already exists!"
                }
            }
        } else if (dimensOption.density instanceof Map) {
            dimensOption.density.each { suffix, density ->
                def xmlString = createXmlString(density)
                // The map key becomes the folder qualifier as is; for example, the suffix sw360dp
                // yields values-sw360dp.
                def dimensFile = new File(project.mkdir("src/main/res/values-$suffix"), "sunmi_dimens.xml")
                if (!dimensFile.exists()) {
                    dimensFile.write(xmlString)
                    println "Generate dimens suffix: $suffix, density: $density, file: ${dimensFile.path}"
                } else {
                    println "file: ${dimensFile.path} already exists!"
                }
            }
        }

    }

    /**
     * Builds a resources document with entries for i from 1 to 600 converted to dp and entries for
     * i from 8 to 42 converted to sp. Each value is i divided by the density, rounded to two
     * decimals; for example, density 1.5 gives sunmi_10px = 6.67dp.
     */
    static createXmlString(density) {
        def stringWriter = new StringWriter()
        def xml = new MarkupBuilder(stringWriter)
        xml.resources {
            for (int i = 1; i <= 600; i++) {
                dimen(name: "sunmi_${i}px", "${(i / density).round(2)}dp")
            }
            for (int i = 8; i <= 42; i++) {
                dimen(name: "sunmi_${i}ps", "${(i / density).round(2)}sp")
            }
        }
        return stringWriter.toString()
    }

    static class CreationAction implements Action<GenerateDimensTask> {

        private final SunmiExtension sunmiExtension

        CreationAction(SunmiExtension sunmiExtension) {
            this.sunmiExtension = sunmiExtension
        }

        @Override
        void execute(GenerateDimensTask generateDimensTask) {
            // The task receives the extension's own option object, not a copy.
            generateDimensTask.dimensOption = sunmiExtension.dimensOption
        }
    }

}
