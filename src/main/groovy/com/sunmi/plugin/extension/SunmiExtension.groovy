/*
 * Sets up the sunmi build-script block, which owns one GitHooksOption and one DimensOption for its
 * whole life. gitHook and dimens each pass that same instance to the configuring action, so
 * repeated blocks change one shared object.
 */
package com.sunmi.plugin.extension

import org.gradle.api.Action

class SunmiExtension {

    static final def EXTENSION_NAME = "sunmi"

    GitHooksOption gitHookOption = new GitHooksOption()
    DimensOption dimensOption = new DimensOption()

    // The project is passed in by extensions.create but not used
    SunmiExtension(def project) {
    }

    def gitHook(Action<GitHooksOption> action) {
        action.execute(gitHookOption)
    }

    def dimens(Action<DimensOption> action) {
        action.execute(dimensOption)
    }

}
