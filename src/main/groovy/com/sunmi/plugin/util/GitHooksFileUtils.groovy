/*
 * Copies a commit-msg hook from a file or a classpath resource into a hooks directory, replacing
 * any existing hook and marking it executable. Each method returns the result of setting the
 * executable flag, or null when the directory is missing and cannot be created.
 */
package com.sunmi.plugin.util

import java.nio.file.Files
import java.nio.file.StandardCopyOption

class GitHooksFileUtils {

    static def syncCommitMsg(File srcFile, File dstDir) {
        println("Sync commit-msg from: ${srcFile.path}")
        // Copy only when the target directory exists or could be created
        if (dstDir.exists() || dstDir.mkdir()) {
            File dstFile = new File(dstDir, "/commit-msg")
            Files.copy(srcFile.toPath(), dstFile.toPath(), StandardCopyOption.REPLACE_EXISTING)
            return dstFile.executable = true
        }
        return null
    }

    static def syncCommitMsgFromResource(File dstDir) {
        println("Sync commit-msg from: resource://hooks/commit-msg")
        // The leading slash looks the resource up from the classpath root instead of relative to
        // this class's package.
        InputStream input = GitHooksFileUtils.class.getResourceAsStream("/hooks/commit-msg")
        // Copy only when the target directory exists or could be created
        if (dstDir.exists() || dstDir.mkdir()) {
            File dstFile = new File(dstDir, "/commit-msg")
            input.withCloseable { Files.copy(it, dstFile.toPath(), StandardCopyOption.REPLACE_EXISTING) }
            return dstFile.executable = true
        }
        input.close()
        return null
    }

}
