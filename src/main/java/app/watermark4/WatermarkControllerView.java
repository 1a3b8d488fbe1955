/*
 * Hosts a single child view as a watermark and lets the user move it by dragging, scale and turn
 * it with a two-finger pinch, and scale it from a corner handle. Every gesture edits
 * transformMatrix, and updateWatermarkMatrix then pushes that matrix into the child's translation,
 * pivot, scale and rotation and recomputes watermarkBounds and cornerPoints. Hit testing,
 * snapping, the selection outline and the guide lines all read those two derived fields, so each
 * matrix change must be followed by updateWatermarkMatrix. Slow body drags snap the watermark to
 * the center or edges of imageClipBounds and flag guide lines. Drawing clips to that rectangle and
 * can repeat the child as a tileCount by tileCount grid.
 */
package app.watermark4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.log.Logger;

import appcontext.AppContextHolder;

import androidx.core.graphics.ColorUtils;

import java.lang.ref.WeakReference;

import screen.ScreenUtil;

import android.util.Pair;

public class WatermarkControllerView extends FrameLayout {
    /**
     * Set by onViewAdded to the most recently added child; updateWatermarkMatrix, setRotation and
     * tiled drawing read it directly, so a child must be added before any of them run.
     */
    public View watermarkView;

    // -1: nothing touched, 0: watermark body, 1-4: corner handles
    public int activePoint;

    /**
     * Fill-style paint shared by the outline lines and the filled corner circles; drawLine uses
     * its 2dp stroke width as the line thickness.
     */
    public final Paint borderPaint;
    /**
     * Drawn radius of each corner circle; hit testing on touch down uses three times this value.
     */
    public final float handleRadius;

    /**
     * Pointer position from the previous event; body drags and corner scaling use the difference
     * from it as the per-event delta.
     */
    public float prevX;
    public float prevY;
    /**
     * Wall-clock time of the last snapping body move; with touchDownX/Y it gives the drag speed
     * used to decide whether to snap.
     */
    public long lastMoveTime;
    /**
     * Written only at the end of each snapping body move, so it holds that move's position and the
     * speed check measures distance from there.
     */
    public float touchDownX;
    public float touchDownY;
    /**
     * Speed limit in pixels per millisecond; snapping runs only below it, so 2px over 10ms (0.2)
     * snaps while 6px over 10ms (0.6) does not.
     */
    public final float maxSnapSpeed;
    /**
     * Largest gap in pixels between a watermark center or edge and its target that still snaps;
     * comparisons use <=, so an exact 4dp gap snaps.
     */
    public final float snapDistance;

    /**
     * True from a second pointer going down until a pointer leaves; while set, two-pointer moves
     * scale and rotate instead of dragging.
     */
    public boolean pinching;
    /**
     * Distance and angle of the previous pinch sample; each pinch move replaces them, so every
     * step applies only its own change.
     */
    public float startPinchDistance;
    public float startPinchAngle;

    public boolean snapToEdge;
    /**
     * Maps the child's layout coordinates into this view; updateWatermarkMatrix derives the
     * child's view properties, bounds and corners from it.
     */
    public final Matrix transformMatrix;
    /**
     * Reused 9-value array filled by Matrix.getValues in updateWatermarkMatrix.
     */
    public final float[] matrixValues;
    /**
     * Axis-aligned box around the transformed child, or around the whole grid when tiled; an empty
     * rect tells updateBounds it still needs filling.
     */
    public final RectF watermarkBounds;
    /**
     * Four transformed corners as x,y pairs in the order top-left, top-right, bottom-right,
     * bottom-left; hit testing and the outline read them.
     */
    public final float[] cornerPoints;

    /**
     * Copies per side of the drawn grid; 1 draws the child normally, and any larger value draws
     * tileCount squared copies.
     */
    public int tileCount;

    /**
     * Rectangle the drawing is clipped to and the target for snapping; while null there is no
     * clipping and no snapping.
     */
    public Rect imageClipBounds;

    public final Paint guidePaint;

    /**
     * Which guide lines dispatchDraw shows; every body move clears them all, and only snaps that
     * fire in that move set them again.
     */
    public boolean showLeftGuide;
    public boolean showTopGuide;
    public boolean showRightGuide;
    public boolean showBottomGuide;
    public boolean showCenterHorizontalGuide;
    public boolean showCenterVerticalGuide;

    /**
     * Center of the transformed bounds; setRotation turns about it and snapping compares it with
     * the clip center.
     */
    public final float getCenterX() {
        return watermarkBounds.centerX();
    }

    public final float getCenterY() {
        return watermarkBounds.centerY();
    }

    public final Paint getGuidePaint() {
        return guidePaint;
    }

    public final boolean getSnapToEdge() {
        return snapToEdge;
    }

    /**
     * FrameLayout receives a null attribute set, so no XML attributes are read.
     */
    public WatermarkControllerView(Context context) {
        super(context, null);

        // -1 means no target is active, which lets onSizeChanged refresh bounds until a touch
        // begins.
        activePoint = -1;

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handleRadius = ScreenUtil.dpToPx(4.0F);

        float borderLineWidth = ScreenUtil.dpToPx(2.0F);
        int borderColor = Color.parseColor("#1677FF");

        maxSnapSpeed = 0.3f;
        snapDistance = ScreenUtil.dpToPx(4.0F);
        snapToEdge = true;

        transformMatrix = new Matrix();
        matrixValues = new float[9];
        watermarkBounds = new RectF();
        cornerPoints = new float[8];

        new RectF();
        new RectF();
        new RectF();
        new RectF();

        // One tile draws the child through normal child drawing instead of the grid loop.
        tileCount = 1;


        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#FF33B5E5"));
        paint.setStrokeWidth(ScreenUtil.dpToPx(1.0F));
        paint.setStyle(Paint.Style.STROKE);
        guidePaint = paint;

        // Stores a weak reference to the application context in a shared holder, so the holder
        // does not keep that context alive.
        AppContextHolder.contextRef = new WeakReference<>(context.getApplicationContext());
        // A ViewGroup skips onDraw by default; clearing this flag lets onDraw paint the selection
        // outline and handles.
        setWillNotDraw(false);
        // Children may draw outside their own bounds, so a transformed watermark is not cut off at
        // the child's layout box.
        setClipChildren(false);
        setClipToPadding(false);

        borderPaint.setStrokeWidth(borderLineWidth);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.FILL);
        Paint fadedPaint = new Paint(borderPaint);
        // 0.3 of full opacity 255 is 76.5, which Math.round turns into alpha 77 for the faded copy
        // of the border paint.
        float alphaValue =  0.3f * 255;

        if (Float.isNaN(alphaValue)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        } else {
            int alpha = Math.round(alphaValue);
            fadedPaint.setColor(ColorUtils.setAlphaComponent(borderColor, alpha));
        }
    }

    /// Watermark View Callbacks
    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        // Each added child replaces the previous reference, so only the latest one is transformed
        // and tracked.
        watermarkView = child;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // updateBounds fills bounds only while they are empty, so after the first layout this
        // keeps values set by updateWatermarkMatrix.
        updateBounds();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds are refreshed only while no target is active, so a size change during a gesture
        // leaves the edited bounds alone.
        if (-1 == activePoint) {
            updateBounds();
        }
    }

    /// Interaction Handling
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the event unconsumed, so no gesture starts.
        if (!isEnabled()) {
            return false;
        }

        float touchX = event.getX();
        float touchY = event.getY();

        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Refreshing first lets the first touch hit test even if no layout pass has filled
                // the bounds yet.
                updateBounds();


                // With a 4dp drawn radius, a touch within 12dp of a corner hits it; corners are
                // tried in order 1 to 4, so where circles overlap the first match wins.
                float handleSize = 3 * handleRadius;
                float topLeftX = cornerPoints[0];
                float topLeftY = cornerPoints[0 + 1];
                float topRightX = cornerPoints[2];
                float topRightY = cornerPoints[2 + 1];
                float bottomRightX = cornerPoints[4];
                float bottomRightY = cornerPoints[4 + 1];
                float bottomLeftX = cornerPoints[6];
                float bottomLeftY = cornerPoints[6 + 1];

                if (isPointInCircle(touchX, touchY, handleSize, topLeftX, topLeftY)) {
                    activePoint = 1;
                } else if (isPointInCircle(touchX, touchY, handleSize, topRightX, topRightY)) {
                    activePoint = 2;
                } else if (isPointInCircle(touchX, touchY, handleSize, bottomRightX, bottomRightY)) {
                    activePoint = 3;
                } else if (isPointInCircle(touchX, touchY, handleSize, bottomLeftX, bottomLeftY)) {
                    activePoint = 4;
                } else if (cornerPoints.length == 8) {
                    // Corners are ordered top-left, top-right, bottom-right, bottom-left as mapped
                    // through the transformMatrix. Handles 1 to 4 follow that order.
                    float x1 = cornerPoints[0];
                    float y1 = cornerPoints[1];
                    float x2 = cornerPoints[2];
                    float y2 = cornerPoints[3];
                    float x3 = cornerPoints[4];
                    float y3 = cornerPoints[5];
                    float x4 = cornerPoints[6];
                    float y4 = cornerPoints[7];

                    // Calculate cross products for each edge
                    float d1 = (x1 - touchX) * (y2 - touchY) - (y1 - touchY) * (x2 - touchX);
                    float d2 = (x2 - touchX) * (y3 - touchY) - (y2 - touchY) * (x3 - touchX);
                    float d3 = (x3 - touchX) * (y4 - touchY) - (y3 - touchY) * (x4 - touchX);
                    float d4 = (x4 - touchX) * (y1 - touchY) - (y4 - touchY) * (x1 - touchX);

                    // Inside a convex quad, the cross products for all edges share one sign; for
                    // the square (0,0),(10,0),(10,10),(0,10) and touch (5,5), d1 and d2 are both
                    // 50. A point on an edge gives zero, which counts as neither sign.
                    boolean hasPositive = (d1 > 0) || (d2 > 0) || (d3 > 0) || (d4 > 0);
                    boolean hasNegative = (d1 < 0) || (d2 < 0) || (d3 < 0) || (d4 < 0);

                    // If all signs are the same → point is inside
                    // If mixed signs → point is outside
                    if (!(hasPositive && hasNegative)) {
                        activePoint = 0;
                    } else {
                        activePoint = -1;
                    }
                } else {
                    activePoint = -1;
                }

                // On a miss the view deselects and returns false, so this gesture's later events
                // are not delivered here.
                if (-1 == activePoint) {
                    setSelected(false);
                    invalidate();
                    return false;
                }
                // The down position is the base for the first move delta.
                prevX = touchX;
                prevY = touchY;

                setSelected(true);
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                // Pinch Handling
                if (pinching && event.getPointerCount() == 2) {
                    // Uses pointer indices 0 and 1; the pointer count check above makes sure both
                    // exist.
                    float currDist = pointerDistance(event);
                    float currAngle = pointerAngle(event);

                    // Skips the step when both pointers started on one spot, since the ratio would
                    // divide by zero.
                    if (startPinchDistance != 0) {
                        // Going from 100px apart at 10° to 120px at 25° gives a scale of 1.2 and a
                        // 15° turn about the pointers' midpoint.
                        float scale = currDist / startPinchDistance;
                        float angle = currAngle - startPinchAngle;

                        Pair midpoint = pointerMidpoint(event);
                        if (midpoint != null) {
                            float focusX = ((Number) midpoint.first).floatValue();
                            float focusY = ((Number) midpoint.second).floatValue();

                            // Uniform scale and rotation about the same focus point give the same
                            // result in either order.
                            transformMatrix.postScale(scale, scale, focusX, focusY);
                            transformMatrix.postRotate(angle, focusX, focusY);
                            updateWatermarkMatrix();
                            startPinchDistance = currDist;
                            startPinchAngle = currAngle;
                        }
                    }
                } else {
                    float x = event.getX();
                    float y = event.getY();
                    // Local copy of the active target used by the switch below.
                    int activePoint = this.activePoint;
                    String tag = "WatermarkControllerView";
                    String message = "onTouchMoved: x=" + x + ", y=" + y;
                    Logger.debug(tag, message);

                    // Move Handling
                    switch (activePoint) {
                        case 0: {
                            String moveMessage = "onTouchMoved: lastX=" + prevX + ", lasyY=" + prevY;
                            Logger.debug(tag, moveMessage);
                            float dx = x - prevX;
                            float dy = y - prevY;
                            // The plain move is applied first, so snapping measures and corrects
                            // the already moved bounds.
                            transformMatrix.postTranslate(dx, dy);
                            updateWatermarkMatrix();

                            showLeftGuide = false;
                            showTopGuide = false;
                            showRightGuide = false;
                            showBottomGuide = false;
                            showCenterHorizontalGuide = false;
                            showCenterVerticalGuide = false;

                            if (snapToEdge) {
                                long now = System.currentTimeMillis();
                                long timeDiff = now - lastMoveTime;
                                // A floor of 1ms keeps the speed finite when two moves fall in the
                                // same millisecond.
                                long duration = Math.max(1L, timeDiff);
                                float dxTotal = x - touchDownX;
                                float dyTotal = y - touchDownY;
                                float distance = (float)Math.sqrt(dxTotal * dxTotal + dyTotal * dyTotal);
                                // 20px covered in 100ms is 0.2 px/ms, which is below maxSnapSpeed
                                // and allows a snap.
                                float speed = distance / duration;

                                // Snap only while the drag is slow
                                if (speed < maxSnapSpeed && imageClipBounds != null) {
                                    float centerX = getCenterX();
                                    float centerY = getCenterY();

                                    Rect clipBounds = imageClipBounds;
                                    float targetCenterX = clipBounds.centerX();

                                    clipBounds = imageClipBounds;
                                    float targetCenterY = clipBounds.centerY();

                                    float left = watermarkBounds.left;
                                    float top = watermarkBounds.top;
                                    float right = watermarkBounds.right;
                                    float bottom = watermarkBounds.bottom;
                                    float snapX = 0.0F;
                                    float snapY = 0.0F;

                                    // With snapDistance 4px, a center 3px left of the clip center
                                    // gives snapX = 3, which lands it exactly on the center.
                                    if (Math.abs(centerX - targetCenterX) <= snapDistance) {
                                        showCenterVerticalGuide = true;
                                        snapX = targetCenterX - centerX;
                                    }

                                    if (Math.abs(centerY - targetCenterY) <= snapDistance) {
                                        showCenterHorizontalGuide = true;
                                        snapY = targetCenterY - centerY;
                                    }

                                    // Edge snaps run only when the child's rotation is a multiple
                                    // of 90 degrees. They replace a center snap on the same axis,
                                    // and left is tried before right and top before bottom.
                                    if (watermarkView.getRotation() % 90.0F == 0.0F) {
                                        clipBounds = imageClipBounds;

                                        if (Math.abs(left - clipBounds.left) <= snapDistance) {
                                            snapX = clipBounds.left - left;
                                            showLeftGuide = true;
                                        } else {
                                            if (Math.abs(right - clipBounds.right) <= snapDistance) {
                                                snapX = clipBounds.right - right;
                                                showRightGuide = true;
                                            }
                                        }

                                        if (Math.abs(top - clipBounds.top) <= snapDistance) {
                                            snapY = clipBounds.top - top;
                                            showTopGuide = true;
                                        } else {
                                            if (Math.abs(bottom - clipBounds.bottom) <= snapDistance) {
                                                snapY = clipBounds.bottom - bottom;
                                                showBottomGuide = true;
                                            }
                                        }
                                    }

                                    // A single translate applies both corrections, and it runs
                                    // only when at least one axis moved.
                                    boolean needsSnap = false;
                                    if (snapX != 0 || snapY != 0)
                                        needsSnap = true;

                                    if (needsSnap) {
                                        transformMatrix.postTranslate(snapX, snapY);
                                        updateWatermarkMatrix();
                                    }
                                }

                                // Time and position are recorded only while snapping is on, for
                                // the next move's speed check.
                                lastMoveTime = System.currentTimeMillis();
                                touchDownX = x;
                                touchDownY = y;
                            }
                            break;
                        }
                        // Corner handles scale uniformly about the opposite corner and never
                        // rotate.
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            float p1x;
                            float p1y;
                            float p2x;
                            float p2y;

                            // The opposite corner (p2) stays fixed as the scale pivot
                            switch (activePoint) {
                                // Each case pairs the dragged corner with its diagonal opposite.
                                // All cases build their points from the x and y of the top-left
                                // and bottom-right slots, so every handle spans the same box
                                // diagonal.
                                case 1:
                                    p1x = cornerPoints[0];
                                    p1y = cornerPoints[1];
                                    p2x = cornerPoints[4];
                                    p2y = cornerPoints[5];
                                    break;
                                case 2:
                                    p1x = cornerPoints[4];
                                    p1y = cornerPoints[1];
                                    p2x = cornerPoints[0];
                                    p2y = cornerPoints[5];
                                    break;
                                case 3:
                                    p1x = cornerPoints[4];
                                    p1y = cornerPoints[5];
                                    p2x = cornerPoints[0];
                                    p2y = cornerPoints[1];
                                    break;
                                case 4:
                                    p1x = cornerPoints[0];
                                    p1y = cornerPoints[5];
                                    p2x = cornerPoints[4];
                                    p2y = cornerPoints[1];
                                    break;
                                default:
                                    return super.onTouchEvent(event);
                            }

                            // Pointer movement since the previous event.
                            float dxP = x - prevX;
                            float dyP = y - prevY;
                            // Vector from the fixed pivot to the dragged corner; its length is the
                            // diagonal.
                            float vx = p1x - p2x;
                            float vy = p1y - p2y;
                            float lenParallel = (float)Math.sqrt(vx * vx + vy * vy);

                            // Project dx onto vx, vy (scale along parallel axis)
                            float projDx = dxP * (vx / lenParallel);
                            float projDy = dyP * (vy / lenParallel);

                            // Signed scale delta
                            float deltaScale = (projDx + projDy) / lenParallel;

                            // For a 100x100 box dragged from the top-left handle, v is (-100,-100)
                            // and its length is about 141.4. A move of (-10,-10) projects to about
                            // 14.14, which gives deltaScale 0.1 and factor 1.1, so dragging
                            // outward grows the box.
                            float scaleFactor = 1.0F + deltaScale;

                            // Scaling about p2 keeps the opposite corner in place.
                            transformMatrix.postScale(scaleFactor, scaleFactor, p2x, p2y);
                            updateWatermarkMatrix();
                            break;
                        default:
                            break;
                    }
                    // Updated after every non-pinch move, whatever the active target.
                    prevX = event.getX();
                    prevY = event.getY();
                }

                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending or cancelling a gesture clears the target and pinch state but keeps the
                // selection, so the outline stays visible.
                activePoint = -1;
                pinching = false;
                invalidate();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when the second pointer arrives; a third pointer leaves the
                // pinch state unchanged.
                if (event.getPointerCount() == 2) {
                    pinching = true;
                    startPinchDistance = pointerDistance(event);
                    startPinchAngle = pointerAngle(event);
                    Pair midpoint = pointerMidpoint(event);
                    if (midpoint != null) {
                        ((Number) midpoint.first).floatValue();
                        ((Number) midpoint.second).floatValue();
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() <= 2) {
                    if (event.getPointerCount() == 2) {
                        // During ACTION_POINTER_UP the count still includes the leaving pointer,
                        // so the remaining one is the other index. Resetting prevX/Y to it stops
                        // the next drag delta from jumping.
                        int idx = event.getActionIndex() == 0 ? 1 : 0;
                        prevX = event.getX(idx);
                        prevY = event.getY(idx);
                    }
                    pinching = false;
                }
                break;

            default:
                break;
        }

        // Other actions take their return value from FrameLayout's own handling.
        return super.onTouchEvent(event);
    }


    /// Rendering

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // With no child, nothing is drawn, not even guides.
        if ((getChildCount() == 0 ? 1 : 0) != 0) {
            return;
        }


        Rect bounds = imageClipBounds;
        // Guides are drawn only while the body is being dragged; for any other target the local
        // bounds become null and no guide is drawn.
        if ((activePoint == 0 ? 1 : 0) == 0) {
            bounds = null;
        }

        if (bounds != null) {
            if (showCenterVerticalGuide) {
                canvas.drawLine(bounds.centerX(), bounds.top, bounds.centerX(), bounds.bottom, guidePaint);
            }
            if (showCenterHorizontalGuide) {
                canvas.drawLine(bounds.left, bounds.centerY(), bounds.right, bounds.centerY(), guidePaint);
            }
            if (showLeftGuide) {
                canvas.drawLine(bounds.left, bounds.top, bounds.left, bounds.bottom, guidePaint);
            }
            if (showRightGuide) {
                canvas.drawLine(bounds.right, bounds.top, bounds.right, bounds.bottom, guidePaint);
            }
            if (showTopGuide) {
                canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.top, guidePaint);
            }
            if (showBottomGuide) {
                canvas.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.bottom, guidePaint);
            }
        }


        // Keeps the save count so the clip can be undone after the children draw; null means no
        // clip was pushed.
        Integer clip = null;
        if (imageClipBounds != null) {
            clip = canvas.save();
            Rect clipBounds = imageClipBounds;
            canvas.clipRect(clipBounds);
        }

        // A single tile draws through normal child drawing, which applies the view properties set
        // by updateWatermarkMatrix.
        if (tileCount == 1) {
            super.dispatchDraw(canvas);
        } else {
            // Draw the watermark repeatedly as a tileCount x tileCount grid
            int watermarkWidth = watermarkView.getMeasuredWidth();
            int watermarkHeight = watermarkView.getMeasuredHeight();

            // View.draw does not apply the child's own translation, scale, rotation or alpha, so
            // the matrix supplies the transform. This one layer applies the alpha once to the
            // whole grid, so overlapping tiles do not stack their transparency.
            int restoreCount = canvas.saveLayerAlpha((RectF)null, (int)(watermarkView.getAlpha() * 255));
            int widthCount = tileCount;
            int heightCount = tileCount;

            for(int x = 0; x < widthCount; ++x) {
                for(int y = 0; y < heightCount; ++y) {
                    // try/finally restores the canvas after each copy, so one tile's matrix and
                    // offset never carry into the next.
                    int saveCount = canvas.save();

                    try {
                        // Every tile uses the same transformMatrix and is offset by whole child sizes in
                        // untransformed space. The grid therefore scales and rotates as one piece.
                        // A tileCount of 3 draws 9 copies.
                        canvas.concat(transformMatrix);
                        // Offsets are in the child's untransformed pixels, so for a 100x50 child,
                        // tile (1,2) starts at (100,100) before the matrix is applied.
                        canvas.translate(x * watermarkWidth, y * watermarkHeight);
                        watermarkView.draw(canvas);
                    } finally {
                        canvas.restoreToCount(saveCount);
                    }
                }
            }

            // Composites the grid layer at the child's alpha.
            canvas.restoreToCount(restoreCount);
        }

        // Undoes the clip pushed before the children were drawn.
        if (clip != null) {
            canvas.restoreToCount(clip);
        }
    }



    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline and handles appear only when the view is selected, enabled and has a child;
        // cornerPoints already include the transform and tiling.
        if (isSelected() && isEnabled() && (getChildCount() == 0 ? 1 : 0) == 0) {
            float x1 = cornerPoints[0];
            float y1 = cornerPoints[0 + 1];
            float x2 = cornerPoints[2];
            float y2 = cornerPoints[2 + 1];
            float x3 = cornerPoints[4];
            float y3 = cornerPoints[4 + 1];
            float x4 = cornerPoints[6];
            float y4 = cornerPoints[6 + 1];

            Paint paint = borderPaint;
            // Edges join the corners in their stored order, which closes the quad.
            canvas.drawLine(x1, y1, x2, y2, paint);
            canvas.drawLine(x2, y2, x3, y3, paint);
            canvas.drawLine(x3, y3, x4, y4, paint);
            canvas.drawLine(x4, y4, x1, y1, paint);

            // Handles use the same fill paint as the outline, at the drawn radius rather than the
            // larger touch radius.
            float radius = handleRadius;
            canvas.drawCircle(x1, y1, radius, paint);
            canvas.drawCircle(x2, y2, radius, paint);
            canvas.drawCircle(x3, y3, radius, paint);
            canvas.drawCircle(x4, y4, radius, paint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getChildCount();
    }

    /// Interactions
    public static float pointerDistance(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1; the event must hold at least two
        // pointers.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(dx * dx + dy * dy);
    }

    public static float pointerAngle(MotionEvent event) {
        // Angle of the line from pointer 0 to pointer 1 in degrees, between -180 and 180; y grows
        // downward, so a second pointer straight below the first gives 90.
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        double angleRad = Math.atan2(dy, dx);
        return (float)Math.toDegrees(angleRad);
    }


    public static Pair pointerMidpoint(MotionEvent event) {
        // Fewer than two pointers give null, and callers then skip the step that needs the
        // midpoint.
        if (event.getPointerCount() < 2) {
            return null;
        } else {
            float x = (event.getX(0) + event.getX(1)) / 2.0f;
            float y = (event.getY(0) + event.getY(1)) / 2.0f;
            // The floats are boxed as Float, which callers read back through Number.
            return new Pair(x, y);
        }
    }

    /**
     * Squared distances are compared, so no square root is needed; a point exactly on the circle
     * counts as inside.
     */
    public static final boolean isPointInCircle(float touchX, float touchY, float radius, float centerX, float centerY) {
        float dx = touchX - centerX;
        float dy = touchY - centerY;
        return dx * dx + dy * dy <= radius * radius;
    }


    /// Matrix
    public final void updateBounds() {
        // Without a child there is nothing to measure yet.
        if (watermarkView == null) {
            return;
        }
        // RectF.isEmpty is true while right <= left or bottom <= top, so a child with zero size
        // keeps refilling here on each call.
        if (watermarkBounds.isEmpty()) {
            float x1 = (float)watermarkView.getLeft();
            float y1 = (float)watermarkView.getTop();
            float x2 = (float)watermarkView.getRight();

            watermarkBounds.set(x1, y1, x2, (float)watermarkView.getBottom());
            // mapRect replaces the rect with the axis-aligned box around the mapped rect, so a
            // rotated child gives a larger box.
            transformMatrix.mapRect(watermarkBounds);

            // Corners start from the child's layout box in the order the hit test and outline
            // expect.
            cornerPoints[0] = (float)watermarkView.getLeft();
            cornerPoints[0 + 1] = (float)watermarkView.getTop();
            cornerPoints[2] = (float)watermarkView.getRight();
            cornerPoints[2 + 1] = (float)watermarkView.getTop();
            cornerPoints[4] = (float)watermarkView.getRight();
            cornerPoints[4 + 1] = (float)watermarkView.getBottom();
            cornerPoints[6] = (float)watermarkView.getLeft();
            cornerPoints[6 + 1] = (float)watermarkView.getBottom();
            // mapPoints transforms the array in place.
            transformMatrix.mapPoints(cornerPoints);
        }
    }


    /**
     * Rebuilds the child's view properties from the transformMatrix, then recomputes bounds and corners
     * from it. Scale is the length of each transformMatrix column and rotation is atan2 of the first
     * column. A 2x scale with a 30° turn gives values[0]≈1.732 and values[3]=1.0, which yields
     * scale 2 and rotation 30.
     */
    public final void updateWatermarkMatrix() {
        // Matrix.getValues stores row by row, so indices 2 and 5 hold the translation.
        transformMatrix.getValues(matrixValues);

        float translateX = matrixValues[2];
        float translateY = matrixValues[5];

        float scaleX = (float)Math.sqrt((matrixValues[0] * matrixValues[0] + matrixValues[3] * matrixValues[3]));
        // The second column's length gives the y scale, just as the first column's gives the x
        // scale.
        float scaleY = (float)Math.sqrt((matrixValues[1] * matrixValues[1] + matrixValues[4] * matrixValues[4]));

        float rotation = (float)Math.toDegrees(Math.atan2(matrixValues[3], matrixValues[0]));

        // The matrix maps the layer's coordinates, so the child turns and scales about the
        // layer's origin, which is (-left, -top) in the child's own coordinates.
        float pivotX = -watermarkView.getLeft();
        float pivotY = -watermarkView.getTop();

        // Translation and pivot are set before scale and rotation; the view combines all of them
        // into the same transform as transformMatrix.
        watermarkView.setTranslationX(translateX);
        watermarkView.setTranslationY(translateY);
        watermarkView.setPivotX(pivotX);
        watermarkView.setPivotY(pivotY);
        watermarkView.setScaleX(scaleX);
        watermarkView.setScaleY(scaleY);
        watermarkView.setRotation(rotation);
        // Bounds and corners restart from the untransformed layout box, so mapping them below
        // gives the transformed shape.
        watermarkBounds.set((float)watermarkView.getLeft(), (float)watermarkView.getTop(), (float)watermarkView.getRight(), (float)watermarkView.getBottom());

        cornerPoints[0] = (float)watermarkView.getLeft();
        cornerPoints[0 + 1] = (float)watermarkView.getTop();
        cornerPoints[2] = (float)watermarkView.getRight();
        cornerPoints[2 + 1] = (float)watermarkView.getTop();
        cornerPoints[4] = (float)watermarkView.getRight();
        cornerPoints[4 + 1] = (float)watermarkView.getBottom();
        cornerPoints[6] = (float)watermarkView.getLeft();
        cornerPoints[6 + 1] = (float)watermarkView.getBottom();

        // With tiling, the bounds cover the whole grid, so scale up temporarily
        if (tileCount > 1) {
            // preScale works in the child's coordinates, so the mapped area grows from the child's
            // origin across the extra tiles.
            transformMatrix.preScale(tileCount, tileCount);
        }

        // Both the bounds and the corners take the grid scale when tiled.
        transformMatrix.mapRect(watermarkBounds);
        transformMatrix.mapPoints(cornerPoints);
        // Multiplying by the reciprocal undoes the temporary grid scale, so the stored transformMatrix
        // still describes one tile. With tileCount 2, a 100x50 child is mapped as a 200x100 grid.
        if (tileCount > 1) {
            transformMatrix.preScale(1.0F / tileCount, 1.0F / tileCount);
        }
    }

    @Override
    public void setScaleX(float scale) {
        // Passes straight to View, so unlike setRotation it scales the controller itself and
        // leaves transformMatrix unchanged.
        super.setScaleX(scale);
    }

    @Override
    public void setRotation(float rotation) {
        // Rotating the controller is redirected into transformMatrix. The target angle becomes a
        // delta from the child's current rotation, applied about the bounds center, so passing the
        // current angle changes nothing.
        float delta = rotation - watermarkView.getRotation();
        transformMatrix.postRotate((float)delta, getCenterX(), getCenterY());
        updateWatermarkMatrix();
    }

    public final void setImageClipBounds( Rect rect) {
        // Applies from the next draw and snap check; null turns off both clipping and snapping.
        imageClipBounds = rect;
    }

    public final void setSnapToEdge(boolean snap) {
        // With snapping off, body moves still clear every guide flag, so no guides are drawn.
        snapToEdge = snap;
    }
}
