/*
 * Checks what applying com.sunmi.plugin does to a project. It adds the sunmi extension and two
 * tasks in the sunmi group, makes preBuild depend on syncGitHooks, and fails when preBuild is
 * missing. newProject builds the project in an app subfolder with its own Gradle user home.
 * syncHooks sets the gitHook block, runs preBuild after its dependencies through ExampleStart.run,
 * and returns the commit-msg path. runHook then runs such a hook with sh against a message file
 * and returns its exit code.
 */
package com.sunmi.plugin

import com.sunmi.plugin.example.ExampleStart
import org.gradle.api.Project
import org.gradle.testfixtures.ProjectBuilder
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import static org.junit.Assert.*

class SunmiPluginTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder()

    Project newProject(boolean withPreBuild = true) {
        def project = ProjectBuilder.builder().withProjectDir(new File(tmp.root, "app"))
                .withGradleUserHomeDir(tmp.newFolder("gradle-home")).build()
        if (withPreBuild) {
            project.tasks.create("preBuild") // stand-in for the Android Gradle plugin's task
        }
        project.apply(plugin: 'com.sunmi.plugin')
        return project
    }

    File syncHooks(Closure gitHook) {
        def project = newProject()
        // Creates .git inside the project directory before preBuild runs, so the returned path
        // under .git/hooks resolves there.
        project.mkdir(".git")
        project.sunmi { it.gitHook(gitHook) }
        ExampleStart.run(project.tasks.getByName("preBuild"))
        return project.file(".git/hooks/commit-msg")
    }

    @Test
    void applyingAddsExtensionAndTasksTiedToPreBuild() {
        def project = newProject()
        assertNotNull(project.extensions.findByName("sunmi"))
        ["syncGitHooks", "generateDimens"].each { assertEquals("sunmi", project.tasks.getByName(it).group) }
        def preBuild = project.tasks.getByName("preBuild")
        // The set comparison requires that preBuild's direct dependencies be syncGitHooks alone;
        // generateDimens is not among them.
        assertEquals([project.tasks.getByName("syncGitHooks")] as Set, preBuild.taskDependencies.getDependencies(preBuild))
    }

    @Test
    void applyingWithoutPreBuildFails() {
        try {
            newProject(false)
            fail("applied without preBuild")
        } catch (Exception e) {
            // The exception from applying is checked through its cause, whose message must name
            // preBuild.
            assertTrue(e.cause.message, e.cause.message.contains("preBuild"))
        }
    }

    @Test
    void syncGitHooksCopiesTheConfiguredHookOverAnOlderOne() {
        def mine = new File(tmp.root, "app/hooks/my-msg")
        mine.parentFile.mkdirs()
        mine.text = "#!/bin/sh\nexit 0\n"
        def old = new File(tmp.root, "app/.git/hooks/commit-msg")
        old.parentFile.mkdirs()
        old.text = "old"
        // The hook path resolves against the project directory app, which is where mine was
        // written, and it replaces the old file.
        def hook = syncHooks { commitMsg 'hooks/my-msg' }
        assertEquals(mine.text, hook.text)
        assertTrue(hook.canExecute())
    }

    @Test
    void syncGitHooksInstallsTheBundledHookThatChecksMessages() {
        def hook = syncHooks {}
        assertEquals(getClass().getResource("/hooks/commit-msg").text, hook.text)
        assertTrue(hook.canExecute())
        // The bundled hook exits 0 for the first message, whose # line is a comment, and 1 for the
        // plain one, so it checks message format.
        assertEquals(0, runHook(hook, "feat: add login\n# comment\n"))
        assertEquals(1, runHook(hook, "added stuff\n"))
    }

    int runHook(File hook, String message) {
        def msg = tmp.newFile()
        msg.text = message
        def proc = ["sh", hook.path, msg.path].execute()
        // Both output streams are drained so the child cannot block on a full pipe before
        // exitValue is read.
        proc.waitForProcessOutput(new StringBuilder(), new StringBuilder())
        return proc.exitValue()
    }

}
