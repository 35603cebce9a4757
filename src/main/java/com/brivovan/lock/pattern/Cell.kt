package com.brivovan.lock.pattern

/**
 * 表示一个点
 *
 */
class Cell(
        /**
         * @return X像素坐标的中心。
         */
        val pixelX: Float,
        /**
         * @return Y像素坐标的中心。
         */
        val pixelY: Float) {

    constructor(pixelX: Int, pixelY: Int) : this(pixelX.toFloat(), pixelY.toFloat())

    /**
     * @return 点的状态
     */
    var state: Int = 0
        internal set

    /**
     * State and index (the dot's number, 0 to 8 row by row) start at 0 and can only be set inside
     * this module.
     */
    var index: Int = 0
        internal set


    /**
     * The states hold 0, 1 and 2. Private setters keep them fixed.
     */
    companion object {

        /**
         * @return 点的状态
         */
        internal var stateNormal: Int = 0
            private set

        /**
         * @return 点的状态
         */
        internal var stateCorrect: Int = 1
            private set

        /**
         * @return 点的状态
         */
        internal var stateWrong: Int = 2
            private set
    }

    object DotState {
        val STATE_NORMAL: Int get() = stateNormal
        val STATE_CORRECT: Int get() = stateCorrect
        val STATE_WRONG: Int get() = stateWrong
    }

}
