/*
 * Example start: Gradle is not served here as a program, so this plays its part. It builds a real
 * Gradle project for a directory with ProjectBuilder, registers a plain preBuild task first as the
 * stand-in for the Android Gradle plugin's task, applies the directory's build.gradle and runs the
 * named task after its dependencies. Arguments: <project dir> <task name>.
 */
package com.sunmi.plugin.example

import org.gradle.api.Task
import org.gradle.testfixtures.ProjectBuilder

import java.nio.file.Files

class ExampleStart {

    static void main(String[] args) {
        try {
            File dir = new File(args[0]).canonicalFile
            def project = ProjectBuilder.builder().withProjectDir(dir)
                    .withGradleUserHomeDir(Files.createTempDirectory("gradle-home").toFile()).build()
            project.tasks.create("preBuild")
            project.apply(from: new File(dir, "build.gradle"))
            run(project.tasks.getByName(args[1]))
            println "Done: ${args[1]} on ${dir.path}"
        } catch (Throwable e) {
            e.printStackTrace()
            System.exit(1)
        }
        // Gradle leaves non-daemon threads behind
        System.exit(0)
    }

    static void run(Task task) {
        task.taskDependencies.getDependencies(task).each { run(it) }
        println "> Task ${task.path}"
        task.actions.each { it.execute(task) }
    }

}
