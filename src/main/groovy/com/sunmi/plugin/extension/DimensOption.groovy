/*
 * Holds density factors keyed by orientation, for the dimens block.
 */
package com.sunmi.plugin.extension

class DimensOption {

    def density = [
            land: 1.5,
            port: 2
    ]

    /**
     * Replaces the whole map, so any key left out loses its default.
     */
    def density(def density) {
        this.density = density
    }

}
