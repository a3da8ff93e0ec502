package com.draromex.wycombemosquev5.SwipeHelper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swiping a row left slides it aside and draws the buttons from instantiateMyButton behind it,
 * buttonWidth pixels each. The row stays open; a tap on one of its buttons calls that button's
 * listener with the row's position, and a touch on any other row closes it.
 */
abstract class MySwipeHelper(
    context: Context,
    private val recyclerView: RecyclerView,
    private val buttonWidth: Int
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    // Adapter position of the open row, NO_POSITION when none is open
    private var swipePosition = RecyclerView.NO_POSITION

    // Buttons built for each row being drawn, with the click regions of their last draw
    private val buttonBuffer = HashMap<Int, MutableList<MyButton>>()

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val pos = swipePosition
            val button = buttonBuffer[pos]?.firstOrNull { it.contains(e.x, e.y) } ?: return false
            // The row is closed before the listener runs, so a listener that removes it leaves
            // nothing behind.
            closeSwipedRow()
            button.onClick(pos)
            return true
        }
    })

    init {
        // Touches that reach the RecyclerView itself: those on the open row go to the gesture
        // detector, any other closes the row. Returning false leaves scrolling and swiping as
        // they are.
        recyclerView.setOnTouchListener { _, event ->
            if (swipePosition >= 0) {
                val openRow = recyclerView.findViewHolderForAdapterPosition(swipePosition)?.itemView
                if (openRow != null && event.y >= openRow.top && event.y <= openRow.bottom) {
                    gestureDetector.onTouchEvent(event)
                } else {
                    closeSwipedRow()
                }
            }
            false
        }
        ItemTouchHelper(this).attachToRecyclerView(recyclerView)
    }

    abstract fun instantiateMyButton(viewHolder: RecyclerView.ViewHolder, buffer: MutableList<MyButton>)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val pos = viewHolder.absoluteAdapterPosition
        // Only one row stays open at a time
        if (pos != swipePosition) closeSwipedRow()
        swipePosition = pos
    }

    /**
     * ItemTouchHelper is done with a row: when it is the open one (grabbed again, or rebound), its
     * buttons no longer show, so they must not take taps either.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (viewHolder.absoluteAdapterPosition == swipePosition) {
            swipePosition = RecyclerView.NO_POSITION
            buttonBuffer.clear()
        }
    }

    /**
     * The row moves only as far as its buttons reach: a full swipe (dX = -width) leaves exactly
     * their total width showing.
     */
    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val pos = viewHolder.absoluteAdapterPosition
        val itemView = viewHolder.itemView
        var translationX = dX

        if (pos >= 0 && actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            val buffer = buttonBuffer.getOrPut(pos) {
                ArrayList<MyButton>().also { instantiateMyButton(viewHolder, it) }
            }
            translationX = dX * buffer.size * buttonWidth / itemView.width

            // Buttons are laid right to left in the space the row uncovers
            var right = itemView.right.toFloat()
            val width = -translationX / buffer.size
            for (button in buffer) {
                val left = right - width
                button.onDraw(c, RectF(left, itemView.top.toFloat(), right, itemView.bottom.toFloat()))
                right = left
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive)
    }

    /**
     * Rebinding the open row ends its swipe and puts it back in place.
     */
    private fun closeSwipedRow() {
        val pos = swipePosition
        swipePosition = RecyclerView.NO_POSITION
        buttonBuffer.clear()
        val adapter = recyclerView.adapter
        if (adapter != null && pos >= 0 && pos < adapter.itemCount) adapter.notifyItemChanged(pos)
    }

    /**
     * A coloured button with white text; textSize is in pixels. The callers pass no image (0).
     */
    inner class MyButton(
        private val context: Context?,
        private val text: String,
        private val imageResId: Int,
        private val textSize: Int,
        private val color: Int,
        private val listener: (pos: Int) -> Unit
    ) {
        private var clickRegion: RectF? = null

        fun contains(x: Float, y: Float): Boolean {
            return clickRegion?.contains(x, y) == true
        }

        fun onClick(pos: Int) {
            listener(pos)
        }

        fun onDraw(c: Canvas, rectF: RectF) {
            val p = Paint(Paint.ANTI_ALIAS_FLAG)
            p.color = color
            c.drawRect(rectF, p)

            p.color = Color.WHITE
            p.textSize = textSize.toFloat()
            p.textAlign = Paint.Align.CENTER
            // Vertically centred on the text's bounds
            val bounds = Rect()
            p.getTextBounds(text, 0, text.length, bounds)
            c.drawText(text, rectF.centerX(), rectF.centerY() + bounds.height() / 2f - bounds.bottom, p)
            clickRegion = rectF
        }
    }
}
