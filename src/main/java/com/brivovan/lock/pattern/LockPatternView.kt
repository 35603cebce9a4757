/*
 * Draws a 3x3 grid of dot bitmaps, lets the user drag across the dots to build a pattern, and
 * reports a finished pattern as a comma-separated list of dot indices. The geometry is built
 * lazily: the first onDraw calls initLayout, which scales the bitmaps and fills points with Cell
 * positions, and only after that can findPointAt hit-test touches. onTouchEvent appends hit cells
 * to selectedPoints and requests redraws, and drawPoints draws each dot by its state plus rotated
 * segments between consecutive selected cells. Short patterns are marked wrong and cleared after a
 * delay, while long enough ones disable input until cleared. Pattern strings are stored in and
 * compared against preferences.
 */
package com.brivovan.lock.pattern

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import app.util.BitmapUtils
import app.util.CircleUtils
import app.util.GeoUtils
import app.util.StringUtils
import com.brivovan.utils.DebugLog
import com.brivovan.utils.PreferenceHelper
import com.brivovan.wispvod.R
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs

class LockPatternView : View {

    // Dot radius, also used for hit testing.
    private var hitRadius = 0f

    // Alpha used for the lines.
    private var lineAlpha = 50

    /**
     * Set by onTouchEvent when the finger is off every dot or over an already used one; drawPoints
     * then draws an extra segment from the last selected cell to trailX, trailY.
     */
    private var hasTrail = false

    private var trailX = 0f

    private var trailY = 0f

    // Cached view width and height.
    private var patternWidth = 0f
    /**
     * initLayout reduces both to the same value so the grid is square, and the cropped difference
     * becomes its dx or dy centring offset.
     */
    private var patternHeight = 0f

    /**
     * False until initLayout has run; onDraw checks it so the layout is computed once, on the
     * first draw, when the view size is known.
     */
    private var layoutReady = false

    // Paint object for drawing view elements.
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Timer.
    private var timer: Timer? = Timer()

    // Reset task.
    private var resetTask: TimerTask? = null

    // Invalidate handler.
    private val callback = InvalidateHandler(this)

    // Matrix.
    private val matrix = Matrix()

    // The 3x3 array.
    private val points = Array(3) { arrayOfNulls<Cell>(3) }

    // Minimum points required.
    private var minPoints = 5

    // User input enabled or not.
    private var inputEnabled = true

    // Touch state.
    private var touchActive = false

    // List of selected points.
    private val selectedPoints = ArrayList<Cell>()

    // Listener.
    private var completeListener: OnCompleteListener? = null

    // Default delay.
    private var defaultDelay = 0L

    // Normal dot state.
    private var normalBitmap: Bitmap? = null

    // Selected dot state.
    private var selectedBitmap: Bitmap? = null

    // Error dot state.
    private var errorBitmap: Bitmap? = null

    // Normal line.
    private var lineBitmap: Bitmap? = null

    // Line end point.
    private var lineEndBitmap: Bitmap? = null

    // Error line end point.
    private var errorLineEndBitmap: Bitmap? = null

    // Arrow.
    private var arrowBitmap: Bitmap? = null

    // Error line.
    private var errorLineBitmap: Bitmap? = null

    /**
     * All three constructors end in initListeners, so every construction path registers the
     * pre-draw listener.
     */
    constructor(context: Context) : super(context) {
        initListeners(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initListeners(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) :
            super(context, attrs, defStyle) {
        initListeners(context)
    }

    /**
     * baseAlpha lives in the companion, so it is one value shared by every LockPatternView;
     * clearPatternDelayed raises lineAlpha to baseAlpha plus 30.
     */
    companion object {

        // Base alpha.
        private var baseAlpha = 100

        fun getBaseAlpha(): Int {
            return baseAlpha
        }

        /**
         * Gives code in the same module access to the view's private InvalidateHandler.
         */
        internal fun getCallback(
                view: LockPatternView
        ): InvalidateHandler {
            return view.callback
        }

        /**
         * Lets callers outside the class run the private clearPattern, which resets dot states,
         * empties the selection and re-enables input but does not redraw.
         */
        fun resetPattern(
                view: LockPatternView
        ) {
            return view.clearPattern()
        }
    }

    /**
     * Compute the bearing between two points.
     *
     * @param cellA The first point.
     * @param cellB The second point.
     * @return The bearing between the two points.
     */
    private fun angleBetween(
            cellA: Cell,
            cellB: Cell
    ): Float {
        // Returns a clockwise angle in degrees in screen coordinates, where y grows downward:
        // straight right is 0, down 90, left 180 and up 270. Diagonal cases start from one of
        // those axes and add or subtract bearing of the two absolute offsets, with the argument
        // order chosen per quadrant; two identical points leave the angle at 0. drawSegment
        // rotates the canvas by this value.
        val x1 = cellA.pixelX
        val y1 = cellA.pixelY

        val x2 = cellB.pixelX
        val y2 = cellB.pixelY

        var angle = 0.0f

        if (x2 == x1) {
            if (y2 > y1) {
                angle = 90f
            } else if (y2 < y1) {
                angle = 270f
            }
        } else if (y2 == y1) {

            if (x2 > x1) {
                angle = 0f
            } else if (x2 < x1) {
                angle = 180f
            }
        } else if (x2 > x1) {
            if (y2 > y1) {
                angle += bearing(abs(y2 - y1), abs(x2 - x1))
            } else if (y2 < y1) {
                angle = 360 - bearing(abs(y2 - y1), abs(x2 - x1))
            }
        } else if (x2 < x1) {
            if (y2 > y1) {
                angle = 90 + bearing(abs(x2 - x1), abs(y2 - y1))
            } else if (y2 < y1) {
                angle = 270 - bearing(abs(x2 - x1), abs(y2 - y1))
            }
        }
        return angle
    }

    /**
     * Returns the first cell, in row-major order, whose centre lies within hitRadius of the touch,
     * or null if none does. The touch coordinates are truncated to whole pixels first. Every entry
     * of points must already be filled by initLayout, or the !! throws.
     */
    private fun findPointAt(
            x: Float,
            y: Float
    ): Cell? {

        var cell: Cell? = null

        outerloop@ for (aPoints in points) {
            for (point in aPoints) {

                if (CircleUtils.isWithinRadius(point!!.pixelX, point.pixelY, hitRadius, x.toInt().toFloat(), y.toInt().toFloat())) {
                    cell = point
                    break@outerloop
                }
            }
        }
        return cell
    }

    /**
     * Registers the pre-draw listener.
     *
     * @param context Context instance.
     */
    private fun initListeners(
            context: Context
    ) {
        // Registers PreDrawListener on this view's tree observer.
        viewTreeObserver.addOnPreDrawListener(PreDrawListener)
    }

    /**
     * Draws the dots and the trail if there is one.
     *
     * @param canvas The canvas to draw to.
     */
    private fun drawPoints(
            canvas: Canvas
    ) {
        // The first pass draws all nine dots, each bitmap offset by hitRadius on both axes so it
        // is centred on its cell, because initLayout sets hitRadius to half the dot bitmap's
        // height.
        var i = 0
        val len = points.size
        while (i < len) {
            var j = 0

            val len2 = points[i].size
            while (j < len2) {
                val cell = points[i][j]

                // Any state other than correct or wrong falls back to the normal bitmap.
                var bitmap = normalBitmap

                if (cell!!.state === Cell.DotState.STATE_CORRECT) {
                    bitmap = selectedBitmap
                } else if (cell.state === Cell.DotState.STATE_WRONG) {
                    bitmap = errorBitmap
                }
                canvas.drawBitmap(bitmap!!, cell.pixelX - hitRadius, cell.pixelY - hitRadius, paint)
                j++
            }
            i++
        }
        // The second pass joins consecutive selected cells, so selection 0, 4, 8 gives segments 0
        // to 4 and 4 to 8, drawn with lineAlpha in place of the paint's own alpha.
        if (selectedPoints.size > 0) {

            val baseAlpha = paint.alpha

            paint.alpha = lineAlpha

            var a = selectedPoints[0]

            i = 1
            val len3 = selectedPoints.size

            while (i < len3) {
                val b = selectedPoints[i]
                drawSegment(canvas, a, b)
                a = b
                ++i
            }
            if (hasTrail)
                // The trail is a temporary Cell at the finger position, joined to the last
                // selected cell.
                drawSegment(canvas, a, Cell(trailX.toInt(), trailY.toInt()))

            // Restores the paint alpha and then copies it into lineAlpha, so a raised value set by
            // clearPatternDelayed applies to one draw and later draws use the paint's alpha.
            paint.alpha = baseAlpha

            lineAlpha = paint.alpha
        }
    }

    /**
     * Draws a single line segment (solid color or red with an arrow).
     *
     * @param canvas The canvas to draw to.
     * @param cellA  The starting cell.
     * @param cellB  The ending cell.
     */
    private fun drawSegment(
            canvas: Canvas,
            cellA: Cell,
            cellB: Cell
    ) {
        // Rotates the canvas around cellA by the segment's angle so every bitmap can be laid out
        // along the positive x axis, then rotates back so later draws are unaffected. The line
        // bitmap is stretched horizontally to the distance minus the end cap width and the cap
        // fills the rest: for a 300 px distance, a 20 px cap and a 10 px line bitmap, the scale is
        // 28, the line covers 0 to 280 and the cap 280 to 300. The error bitmaps are chosen by
        // cellA's state alone.
        val distance = GeoUtils.computeDistance(
                cellA.pixelX.toDouble(), cellA.pixelY.toDouble(),
                cellB.pixelX.toDouble(), cellB.pixelY.toDouble()
        ).toFloat()

        val angle = angleBetween(cellA, cellB)

        canvas.rotate(angle, cellA.pixelX, cellA.pixelY)

        if (cellA.state === Cell.DotState.STATE_WRONG) {
            val length = distance - errorLineEndBitmap!!.width
            matrix.setScale(length / errorLineBitmap!!.width, 1f)
            matrix.postTranslate(cellA.pixelX, cellA.pixelY - errorLineBitmap!!.height / 2f)
            canvas.drawBitmap(errorLineBitmap!!, matrix, paint)
            canvas.drawBitmap(errorLineEndBitmap!!, cellA.pixelX + distance - errorLineEndBitmap!!.width, cellA.pixelY - errorLineBitmap!!.height / 2f, paint)
        } else {
            val length = distance - lineEndBitmap!!.width
            matrix.setScale(length / lineBitmap!!.width, 1f)
            matrix.postTranslate(cellA.pixelX, cellA.pixelY - lineBitmap!!.height / 2f)
            canvas.drawBitmap(lineBitmap!!, matrix, paint)
            canvas.drawBitmap(lineEndBitmap!!, cellA.pixelX + distance - lineEndBitmap!!.width, cellA.pixelY - lineBitmap!!.height / 2f, paint)
        }

        // The arrow is drawn last, at the start of the segment, so it lies on top of the line.
        canvas.drawBitmap(arrowBitmap!!, cellA.pixelX, cellA.pixelY - arrowBitmap!!.height / 2f, paint)
        canvas.rotate(-angle, cellA.pixelX, cellA.pixelY)
    }

    /**
     * Add a point to the list of selected points.
     *
     * @param cell The cell to add.
     */
    private fun addPoint(
            cell: Cell
    ) {
        // Appends without checking for duplicates; onTouchEvent calls it only for cells that
        // getPointState reports as unselected, or for an unselected in-between cell.
        selectedPoints.add(cell)
    }

    /**
     * Computes the angle for the given horizontal and vertical offsets.
     *
     * @param x1 First offset.
     * @param y1 Second offset.
     * @return The computed angle.
     */
    private fun bearing(
            x1: Float,
            y1: Float
    ): Float {
        // Converts to double for GeoUtils.computeBearing and back to Float; angleBetween passes
        // the offsets in an order that depends on the quadrant.
        return GeoUtils.computeBearing(x1.toDouble(), y1.toDouble()).toFloat()
    }

    /**
     * Detect the state of the cell.
     *
     * @param cell The cell to detect.
     * @return 0 if not selected, 1 if already selected, 2 if allowed to cross
     * more than once.
     */
    private fun getPointState(
            cell: Cell
    ): Int {
        // With selection 0, 1, 2, touching 2, the last cell, gives 1, and touching 0 gives 2, an
        // earlier cell crossed again. With two or fewer cells selected, any selected cell gives 1.
        // onTouchEvent adds cells only for 0 and draws just the trail for 2.
        if (selectedPoints.contains(cell)) {
            if (selectedPoints.size > 2) {
                if (selectedPoints[selectedPoints.size - 1].index == cell.index) {
                    return 1
                }
                return 2
            }
            return 1
        }
        return 0
    }

    /**
     * Disable input.
     */
    private fun disableInput() {
        // While false, onTouchEvent returns false at once, so no touch reaches the pattern.
        inputEnabled = false
    }

    /**
     * Enable input.
     */
    private fun enableInput() {
        inputEnabled = true
    }

    /**
     * Mark an error.
     */
    private fun markErrorPoints() {
        // Only the selected cells turn wrong; drawPoints then shows them with errorBitmap, and
        // drawSegment uses the error line for segments starting at them.
        for (cell in selectedPoints) {
            cell.state = Cell.DotState.STATE_WRONG
        }
    }

    /**
     * Initialise the bitmap objects.
     */
    private fun initLayout() {
        // Fits a square into the view and centres it: for 1080 x 1600, dy is 260 and both sides
        // become 1080.
        var dx = 0f
        var dy = 0f
        patternWidth = width.toFloat()
        patternHeight = height.toFloat()

        if (patternWidth > patternHeight) {
            dx = (patternWidth - patternHeight) / 2
            patternWidth = patternHeight
        } else {
            dy = (patternHeight - patternWidth) / 2
            patternHeight = patternWidth
        }

        normalBitmap = BitmapFactory.decodeResource(resources,
                R.drawable.lock_round_original)
        selectedBitmap = BitmapFactory.decodeResource(resources,
                R.drawable.lock_round_click)
        errorBitmap = BitmapFactory.decodeResource(resources,
                R.drawable.lock_click_error)
        lineBitmap = BitmapFactory.decodeResource(resources,
                R.drawable.lock_line)
        lineEndBitmap = BitmapFactory.decodeResource(resources,
                R.drawable.lock_line_semicircle)
        errorLineBitmap = BitmapFactory.decodeResource(resources,
                R.drawable.lock_line_error)
        errorLineEndBitmap = BitmapFactory.decodeResource(resources,
                R.drawable.lock_line_semicircle_error)
        arrowBitmap = BitmapFactory.decodeResource(resources,
                R.drawable.lock_arrow)

        // Each dot gets a quarter of the side: 1080 / 8 * 2 is 270, so bmpHeight starts at 135.
        // remainder is 1080 % 16 / 2 = 4, and startOffsetX adds it twice to dx, giving 8.
        var height = Math.min(patternWidth, patternHeight)

        val sideLength = height / 8 * 2
        var bmpHeight = sideLength / 2f
        val remainder = height % 16 / 2
        val startOffsetX = dx + remainder + remainder
        // When the dot bitmap is wider than sideLength, every bitmap is scaled by the same factor
        // so lines, caps and arrow stay in proportion to the dots, and bmpHeight becomes half the
        // scaled width; otherwise bmpHeight stays sideLength / 2.
        if (normalBitmap!!.getWidth() > sideLength) {
            var scale = sideLength * 1.0f

            scale /= normalBitmap!!.getWidth()

            normalBitmap = BitmapUtils.scaleBitmap(normalBitmap, scale)
            selectedBitmap = BitmapUtils.scaleBitmap(selectedBitmap, scale)
            errorBitmap = BitmapUtils.scaleBitmap(errorBitmap, scale)

            lineBitmap = BitmapUtils.scaleBitmap(lineBitmap, scale)
            lineEndBitmap = BitmapUtils.scaleBitmap(lineEndBitmap, scale)

            errorLineBitmap = BitmapUtils.scaleBitmap(errorLineBitmap, scale)
            errorLineEndBitmap = BitmapUtils.scaleBitmap(errorLineEndBitmap, scale)

            arrowBitmap = BitmapUtils.scaleBitmap(arrowBitmap, scale)
            bmpHeight = (normalBitmap!!.getWidth() / 2).toFloat()
        }
        // Columns sit at bmpHeight, at half the width and at width minus bmpHeight from
        // startOffsetX, and rows use the same three positions from dy, so the outer dots touch the
        // square's edges; with the numbers above, the column x values are 143, 548 and 953.
        points[0][0] = Cell(bmpHeight + startOffsetX + 0, bmpHeight + dy + 0)
        points[0][1] = Cell(patternWidth / 2 + startOffsetX, bmpHeight + dy + 0)
        points[0][2] = Cell(
                patternWidth + startOffsetX - bmpHeight, bmpHeight + dy
        )
        points[1][0] = Cell(bmpHeight + startOffsetX + 0, patternHeight
                / 2 + dy)
        points[1][1] = Cell(patternWidth / 2 + startOffsetX, patternHeight
                / 2 + dy)
        points[1][2] = Cell(
                patternWidth + startOffsetX - bmpHeight, patternHeight / 2 + dy
        )
        points[2][0] = Cell(bmpHeight + startOffsetX + 0, patternHeight
                + dy - bmpHeight)
        points[2][1] = Cell(patternWidth / 2 + startOffsetX, patternHeight
                + dy - bmpHeight)
        points[2][2] = Cell(startOffsetX + patternWidth
                - bmpHeight, patternHeight + dy - bmpHeight)
        // Indices run from 0 to 8 in row-major order, top-left to bottom-right; encodePattern
        // writes these.
        var i = 0
        for (aPoints in points) {
            for (point in aPoints) {
                point!!.index = i
                i++
            }
        }
        // The hit radius is half the final dot height, matching the offset drawPoints uses to
        // centre each bitmap.
        hitRadius = (normalBitmap!!.getHeight() / 2).toFloat()
        layoutReady = true
    }

    /**
     * Clears the pattern.
     */
    private fun clearPattern() {
        // Only selected cells are reset, since unselected ones are still normal; callers must
        // request the redraw themselves.
        for (cell in selectedPoints) {
            cell.state = Cell.DotState.STATE_NORMAL
        }
        selectedPoints.clear()
        enableInput()
    }

    /**
     * Reads the stored pattern string under the key password.
     */
    private fun getPassword(): String {
        return PreferenceHelper.getInstance(context).getString("password")
    }

    /**
     * Encode the current pattern.
     *
     * @return The encoded pattern.
     */
    private fun encodePattern(): String {
        // Returns an empty string when fewer than minPoints cells are selected. Otherwise each
        // index is written with a leading comma and the first comma is removed, so selection 0, 1,
        // 2, 5, 8 gives 0,1,2,5,8.
        if (selectedPoints.size < minPoints) {
            return ""
        }
        val sb = StringBuffer()
        for (cell in selectedPoints) {
            sb.append(",")
            sb.append(cell.index)
        }
        return if (sb.length > 0) {
            sb.deleteCharAt(0).toString()
        } else ""
    }

    @JvmOverloads
    fun clearPatternDelayed(
            delay: Long = defaultDelay
    ) {
        if (delay > 1) {
            if (resetTask != null)
                resetTask!!.cancel()
            lineAlpha = baseAlpha + 30
            postInvalidate()
            resetTask = ResetTask(this)
            if (timer == null) {
                timer = Timer()
            }
            timer!!.schedule(resetTask, delay)
        } else {
            clearPattern()
            postInvalidate()
        }
    }

    /**
     * The set_password flag is only ever set to true, and only for a non-empty value, while the
     * password key is always overwritten, so saving an empty string clears the stored pattern but
     * leaves the flag as it was.
     */
    fun savePassword(
            password: String
    ) {
        if (!TextUtils.isEmpty(password)) {
            PreferenceHelper.getInstance(context).putBoolean("set_password", true)
        }
        PreferenceHelper.getInstance(context).putString("password", password)
    }

    /**
     * Looks only at the stored string, not at the set_password flag.
     */
    fun hasPassword(): Boolean {
        return StringUtils.isNotEmpty(getPassword())
    }

    /**
     * Empty input always fails, even when the stored string is empty too; otherwise the stored
     * string must match exactly, as in 0,1,2,5,8.
     */
    fun checkPassword(
            password: String
    ): Boolean {

        if (StringUtils.isNotEmpty(password)) {

            return getPassword() == password

        }
        return false
    }

    /**
     * Draws the view.
     * @param canvas The canvas to draw to.
     */
    override fun onDraw(
            canvas: Canvas
    ) {
        // Layout waits for the first draw, when width and height are known, and runs only once.
        if (!layoutReady) {
            initLayout()
        }
        drawPoints(canvas)
    }

    /**
     * Handles touch events received by the view.
     *
     * @param event The motion event.
     * @return True if the event was handled. Otherwise false.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {

        // Returning false while input is disabled lets the event go to other views; the flag stays
        // off after a completed pattern until clearPattern runs.
        if (!inputEnabled) {
            return false
        }

        // Cleared on every event, so the trail shows only when this event sets it again.
        hasTrail = false

        val x = event.x
        val y = event.y
        var invalidate = false
        var complete: Boolean
        var hit: Cell? = null

        when (event.action) {


            MotionEvent.ACTION_DOWN -> {
                // A new touch cancels any pending delayed reset and clears the old pattern at
                // once, so a fresh drag starts empty.
                if (resetTask != null) {
                    resetTask!!.cancel()
                    resetTask = null
                    DebugLog.debugTagged("task", "touch cancel()")
                }

                clearPattern()
                hit = findPointAt(x, y)

                complete = false
                // Only a drag that begins on a dot becomes active; otherwise moves are ignored
                // until the next down.
                if (hit != null) {
                    touchActive = true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (touchActive) {
                    hit = findPointAt(x, y)
                    // Not over a dot: draw the trail to the finger.
                    if (hit == null) {
                        hasTrail = true
                        trailX = x
                        trailY = y
                    }
                } else {
                    hit = null
                }
                complete = false
            }
            // Lifting the finger ends the drag; the dot under it is not added, because the adding
            // step below skips completed events.
            MotionEvent.ACTION_UP -> {
                hit = findPointAt(x, y)
                complete = true
                touchActive = false
            }
            else -> {
                hit = null
                complete = false
            }
        }

        // During an active drag over a dot, state 2 draws only the trail and state 0 marks and
        // appends the cell, while state 1, the last cell again, changes nothing.
        if (!complete && touchActive && hit != null) {
            val state = getPointState(hit)
            if (state == 2) {
                hasTrail = true
                trailX = x
                trailY = y
                invalidate = true
            } else if (state == 0) {
                hit.state = Cell.DotState.STATE_CORRECT
                // Before the new cell is appended, a dot at the midpoint between the last cell and
                // the new one is added first, so dragging from 0 to 2 yields 0, 1, 2. In the 1080
                // example, adjacent dots have midpoints 202 px from each, outside the 135 px
                // radius, so nothing extra is added there.
                if (selectedPoints.size > 0) {
                    val last = selectedPoints[selectedPoints.size - 1]

                    val newX = (last.pixelX + hit.pixelX) / 2
                    val newY = (last.pixelY + hit.pixelY) / 2

                    // Select the dot lying between the last and the new one.
                    val maybe = findPointAt(newX, newY)
                    if (maybe != null && !selectedPoints.contains(maybe)) {
                        maybe.state = Cell.DotState.STATE_CORRECT
                        addPoint(maybe)
                    }

                }
                addPoint(hit)
                invalidate = true
            }
        }
        if (invalidate) {
            invalidate()
        }

        // On release, a single dot counts as a tap and is cleared silently. Two to minPoints minus
        // one dots, 2 to 4 by default, are marked wrong, stay visible for one second and trigger a
        // toast. With at least minPoints dots and a listener set, input is disabled and the
        // encoded pattern is delivered; with zero dots nothing happens.
        if (complete) {
            if (selectedPoints.size == 1) {
                clearPattern()
            } else {
                // Fewer points than required.
                if (selectedPoints.size in 1..(minPoints - 1)) {
                    markErrorPoints()
                    // The error-marked dots stay visible for a moment.
                    clearPatternDelayed(1000L)
                    Toast.makeText(context, R.string.lock_points_max, Toast.LENGTH_SHORT).show()
                } else {
                    if (completeListener != null) {

                        if (selectedPoints.size >= minPoints) {
                            disableInput()
                            completeListener!!.onComplete(encodePattern())
                        }
                    }
                }
            }
        }

        // Always requests a redraw and returns true, so the view keeps receiving the rest of the
        // gesture.
        postInvalidate()
        return true
    }

    /**
     * Set an OnCompleteListener instance.
     * @param listener The OnCompleteListener instance.
     */
    fun setOnCompleteListener(
            listener: OnCompleteListener
    ) {
        // Only one listener is kept, and a later call replaces the earlier one. Without a
        // listener, a long enough pattern leaves input enabled and is not reported.
        this.completeListener = listener
    }

    /**
     * An interface that can be used to receive a notification upon pattern
     * completion.
     */
    interface OnCompleteListener {

        /**
         * Called when a pattern is completed.
         *
         * @param encodedPattern The pattern that was generated.
         */
        fun onComplete(
                encodedPattern: String
        )
    }
}
