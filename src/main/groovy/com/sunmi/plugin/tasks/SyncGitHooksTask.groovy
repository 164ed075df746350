/*
 * Installs a commit-msg Git hook into the root project's .git/hooks directory as a Gradle task,
 * taking the hook from a configured file path or else from a bundled classpath resource.
 * CreationAction copies the hook option from SunmiExtension onto the task, so it must run before
 * sync executes.
 */
package com.sunmi.plugin.tasks

import com.sunmi.plugin.extension.GitHooksOption
import com.sunmi.plugin.extension.SunmiExtension
import com.sunmi.plugin.util.GitHooksFileUtils

import org.gradle.api.Action
import org.gradle.api.DefaultTask
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.OutputDirectory
import org.gradle.api.tasks.TaskAction

class SyncGitHooksTask extends DefaultTask {

    static final def TASK_NAME = "syncGitHooks"

    static final def HOOKS_DST_PATH = "/.git/hooks"

    @Input
    GitHooksOption gitHooksOption


    @OutputDirectory
    def hooksPath = project.rootProject.file("${project.rootProject.rootDir.path}${HOOKS_DST_PATH}")

    @TaskAction
    def sync() {
        // A null commitMsg selects the bundled hook, and a relative path resolves against the root
        // project directory.
        if (gitHooksOption.commitMsg != null) {
            return GitHooksFileUtils.syncCommitMsg(project.rootProject.file(gitHooksOption.commitMsg), hooksPath)
        } else {
            return GitHooksFileUtils.syncCommitMsgFromResource(hooksPath)
        }
    }


    static class CreationAction implements Action<SyncGitHooksTask> {
        final SunmiExtension sunmiExtension

        CreationAction(SunmiExtension sunmiExtension) {
            this.sunmiExtension = sunmiExtension
        }

        @Override
        void execute(SyncGitHooksTask syncGitHooksTask) {
            syncGitHooksTask.gitHooksOption = sunmiExtension.gitHookOption
        }
    }

}
