/*
 * Holds the path set for the commit message hook.
 */
package com.sunmi.plugin.extension

class GitHooksOption implements Serializable {

    def commitMsg

    def commitMsg(path) {
        commitMsg = path
    }

}
