/*
 * Sets up the build's sunmi support by registering the sunmi extension and two tasks in the sunmi
 * group. Each task is built through a CreationAction that receives the same extension instance, so
 * the tasks see what the build script set in that block. Only git hook syncing is tied to
 * preBuild; dimens generation runs only when it is called directly.
 */
package com.sunmi.plugin

import com.sunmi.plugin.extension.SunmiExtension
import com.sunmi.plugin.tasks.GenerateDimensTask
import com.sunmi.plugin.tasks.SyncGitHooksTask

import org.gradle.api.Plugin
import org.gradle.api.Project

class SunmiPlugin implements Plugin<Project> {

    static final String GROUP = "sunmi"

    @Override
    void apply(Project project) {
        SunmiExtension sunmiExtension = project.extensions.create(SunmiExtension.EXTENSION_NAME, SunmiExtension, project)

        SyncGitHooksTask syncGitHooksTask = project.tasks.create(SyncGitHooksTask.TASK_NAME, SyncGitHooksTask, new SyncGitHooksTask.CreationAction(sunmiExtension))
        syncGitHooksTask.setGroup(GROUP)
        // getByName throws when no task named preBuild exists at apply time, so that task must
        // already be registered before this plugin is applied.
        project.tasks.getByName("preBuild").dependsOn(syncGitHooksTask)

        GenerateDimensTask generateDimensTask = project.tasks.create(GenerateDimensTask.TASK_NAME, GenerateDimensTask, new GenerateDimensTask.CreationAction(sunmiExtension))
        generateDimensTask.setGroup(GROUP)
    }

}
