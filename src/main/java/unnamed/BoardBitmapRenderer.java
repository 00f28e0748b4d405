/*
 * Draws the board into a newly created Bitmap sized by a crop plan. It first unions the bounds of
 * drawable shapes and of each media layer's rotated box, then passes that rectangle to the
 * CropStrategy registered for request.cropMode to get a RenderPlan. The bitmap is sized either
 * straight from the plan bounds times request.scale or from padded, max-size-clamped bounds.
 * Painting runs in a fixed order: background colour and optional texture, each media layer's image
 * with the annotations tied to it, then the remaining drawable shapes in an offscreen layer under
 * the smart-crop matrix or a computed scale and offset. It returns null if the plan bounds are
 * empty or bitmap creation yields null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.tool.doodlesdk.R;
import com.tool.doodlesdk.bean.BoardInfo;
import com.tool.doodlesdk.bean.MediaLayer;
import com.tool.doodlesdk.board.operations.BaseOperation;
import com.tool.doodlesdk.board.operations.DrawOperation;
import com.tool.doodlesdk.board.shapes.BaseShape;

import java.util.List;
import java.util.Objects;

public final class BoardBitmapRenderer {
    /**
     * Its strategies map, keyed by crop mode, supplies the CropStrategy that turns the content
     * bounds into a RenderPlan.
     */
    public final RendererCache rendererCache = new RendererCache();
    public final ViewportUtils annotationHelper = ViewportUtils.INSTANCE;

    /**
     * Reads state.boardInfo only when the board background is used for a non-signature export, so
     * boardInfo must be non-null in that case; a new bitmap is created on each call.
     */
    @Nullable
    public Bitmap render(
            @NonNull BoardState state,
            @NonNull BitmapRequest request) {

        // 1. 计算有效内容边界 (包含线条、形状和多媒体图层)
        Rect contentBounds = new Rect();
        boolean hasBounds = false;
        // Only DrawOperation entries with a drawable shape and non-empty cached bounds widen the
        // content rectangle; hasBounds makes the first such rectangle replace the initial empty
        // one instead of being merged with it.
        for (BaseOperation operation : (List<BaseOperation>) state.snapshotOperations()) {
            if (operation instanceof DrawOperation) {
                BaseShape shape = ((DrawOperation) operation).getShape();
                if (shape != null && shape.isDrawable()) {
                    Rect shapeBounds = shape.getCachedBounds(1.0f, 0f, 0f);
                    if (!shapeBounds.isEmpty()) {
                        if (!hasBounds) {
                            contentBounds.set(shapeBounds);
                            hasBounds = true;
                        } else {
                            contentBounds.union(shapeBounds);
                        }
                    }
                }
            }
        }
        for (MediaLayer layer : (List<MediaLayer>) state.getMediaLayers()) {
            // Null layers and layers with a width or height of zero or less add nothing to the
            // bounds.
            if (layer != null && !(layer.width <= 0f) && !(layer.height <= 0f)) {
                // 旋转后图层的外接矩形
                Rect layerBounds = new Rect();
                double rad = Math.toRadians(layer.rotation);
                float halfW = layer.width / 2f;
                float halfH = layer.height / 2f;
                // Half-extents of the box around the rotated layer: a 200x100 layer at 90 degrees
                // gives extentX 50 and extentY 100, and at 45 degrees both are about 106.1.
                float extentX = (float) (Math.abs(Math.sin(rad) * halfH) + Math.abs(Math.cos(rad) * halfW));
                float extentY = (float) (Math.abs(Math.cos(rad) * halfH) + Math.abs(Math.sin(rad) * halfW));
                // roundOut widens the float box to the smallest enclosing integer Rect, so
                // rounding never trims the rotated image.
                new RectF(layer.centerX - extentX, layer.centerY - extentY,
                        layer.centerX + extentX, layer.centerY + extentY).roundOut(layerBounds);
                if (!hasBounds) {
                    contentBounds.set(layerBounds);
                    hasBounds = true;
                } else {
                    contentBounds.union(layerBounds);
                }
            }
        }
        contentBounds.toString();

        // 2. 计算渲染方案 (根据裁剪模式)
        Rect planInput = new Rect(contentBounds);
        // A crop mode with no registered strategy gets RenderPlan.empty() instead of a computed
        // plan.
        CropStrategy strategy = (CropStrategy) rendererCache.strategies.get(request.cropMode);
        RenderPlan plan;
        if (strategy == null) {
            Objects.toString(request.cropMode);
            plan = RenderPlan.empty();
        } else {
            // 画布尺寸无效时使用 1920x1080
            CanvasInfo canvasInfo = CanvasInfo.current();
            int canvasWidth = 1920;
            int canvasHeight = 1080;
            // CanvasInfo is used only when it exists and both sides are positive; the same size is
            // passed as both pairs of ViewportSpec arguments.
            if (canvasInfo != null && canvasInfo.width > 0 && canvasInfo.height > 0) {
                canvasWidth = canvasInfo.width;
                canvasHeight = canvasInfo.height;
            }
            plan = strategy.createPlan(planInput, request,
                    new ViewportSpec(canvasWidth, canvasHeight, canvasWidth, canvasHeight));
        }

        // 3. 检查是否可渲染
        if (plan.getBounds().isEmpty()) {
            // Returning here happens before any allocation, so an empty plan costs no bitmap.
            return null;
        }

        // 4. 计算目标尺寸
        int padding = request.padding;
        BitmapRequest.CropMode cropMode = request.cropMode;
        // These three modes take their size from the plan bounds alone, with no padding and no
        // max-size clamp.
        boolean isFixedMode = cropMode == BitmapRequest.CropMode.FIXED_SIZE
                || cropMode == BitmapRequest.CropMode.THUMBNAIL_ADAPTIVE
                || cropMode == BitmapRequest.CropMode.SMART_CROP;
        float outputScale = request.scale;
        int targetWidth;
        int targetHeight;
        if (isFixedMode) {
            Rect planBounds = plan.getBounds();
            // For example, plan bounds of 800x600 at scale 0.5 give a 400x300 bitmap.
            targetWidth = Math.round(planBounds.width() * outputScale);
            targetHeight = Math.round(planBounds.height() * outputScale);
        } else {
            Rect planBounds = plan.getBounds();
            // Padding is removed from both sides before scaling and added back afterwards, so it
            // keeps its unscaled pixel width.
            int totalPadding = padding * 2;
            int innerWidth = Math.max(0, planBounds.width() - totalPadding);
            int innerHeight = Math.max(0, planBounds.height() - totalPadding);
            // Clamped to at least 1 so content narrower than the padding still yields a drawable
            // area.
            int scaledWidth = Math.max(1, Math.round(innerWidth * outputScale));
            int scaledHeight = Math.max(1, Math.round(innerHeight * outputScale));
            if (!request.unlimitedSize) {
                int maxHeight = request.maxHeight;
                int maxWidth = request.maxWidth;
                // Shrinks proportionally so the scaled size plus padding fits the maxima: scaled
                // 3000x1000 with max 2048x2048 and padding 10 gives fit = min(2028/3000,
                // 2028/1000) = 0.676, so 2028x676 and a final 2048x696.
                if (scaledWidth > maxWidth || scaledHeight > maxHeight) {
                    float w = scaledWidth;
                    float h = scaledHeight;
                    float fit = Math.min((maxWidth - totalPadding) / w, (maxHeight - totalPadding) / h);
                    scaledWidth = Math.max(1, Math.round(w * fit));
                    scaledHeight = Math.max(1, Math.round(h * fit));
                }
            }
            targetHeight = totalPadding + scaledHeight;
            targetWidth = scaledWidth + totalPadding;
        }
        // Bitmap.createBitmap rejects a width or height below 1, so both sides are clamped.
        int finalWidth = Math.max(1, targetWidth);
        int finalHeight = Math.max(1, targetHeight);
        Bitmap.Config config = request.config;

        // 5. 创建位图
        int bytesPerPixel = (config == Bitmap.Config.ARGB_8888) ? 4 : 2;
        // For example, 1920x1080 with ARGB_8888 estimates about 7.91 MB; every other config is
        // counted at 2 bytes per pixel.
        float memoryMB = bytesPerPixel * (finalWidth * finalHeight) / 1024f / 1024f;
        String.format("Creating bitmap: %dx%d, config=%s, scale=%.2f, memory=%.2fMB", finalWidth,
                finalHeight, config, outputScale, memoryMB);

        Bitmap bitmap = Bitmap.createBitmap(finalWidth, finalHeight, config);
        if (bitmap == null) {
            return null;
        }

        // 6. 创建 Canvas 和渲染上下文
        Canvas canvas = new Canvas(bitmap);

        // 创建渲染上下文(包含智能裁剪结果)
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // The context is built from the bitmap's actual size so later transforms match the
        // allocated pixels.
        RenderContext context = new RenderContext(plan, request, bw, bh);

        if (context.smartCrop != null) {
            Rect rect = new Rect(context.smartCrop.contentRect);
            Rect destRect = new Rect(context.smartCrop.destRect);
        }

        context.getCanvasWidth();
        context.getCanvasHeight();

        Rect bounds = new Rect(plan.contentBounds);

        bitmap.getWidth();
        bitmap.getHeight();

        // 根据 BoardInfo 中的纹理设置绘制背景纹理（考虑智能裁剪状态）
        int backgroundColor = request.backgroundColor;
        int textureType;
        // Signature exports and requests that opt out of the board background keep the request's
        // colour and draw no texture; otherwise the board's own colour and texture type replace
        // it.
        if (request.exportType == BitmapRequest.ExportType.SIGNATURE || !request.useBoardBackground) {
            textureType = 0;
        } else {
            BoardInfo info = state.boardInfo;
            backgroundColor = info.backgroundColor;
            textureType = info.textureType;
        }
        // The whole bitmap is filled first, so everything drawn later lies over this base colour.
        canvas.drawColor(backgroundColor);
        if (request.useBoardBackground && textureType != 0) {
            SmartCropResult crop = context.smartCrop;
            // The texture colour has alpha 0x1A, about 10 percent opacity, so it stays faint on
            // light and dark backgrounds alike.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // 浅色背景用深色纹理，深色背景用浅色纹理
            paint.setColor(ColorUtils.calculateLuminance(backgroundColor) > 0.5 ? 0x1A000000 : 0x1AFFFFFF);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(ResUtils.getDimension(R.dimen.texture_line_width));
            CanvasInfo canvasInfo = CanvasInfo.current();
            // Falls back to the bitmap size when CanvasInfo is absent or reports a zero side,
            // which keeps the ratio below from dividing by zero.
            int canvasWidth = canvasInfo != null ? canvasInfo.width : bw;
            int canvasHeight = canvasInfo != null ? canvasInfo.height : bh;
            if (canvasWidth == 0) {
                canvasWidth = bw;
            }
            if (canvasHeight == 0) {
                canvasHeight = bh;
            }
            Rect area;
            float textureScale;
            // With a smart crop the texture is laid out in content coordinates and mapped by
            // crop.matrix, so it uses scale 1; otherwise it covers the whole bitmap scaled by the
            // bitmap-to-canvas ratio, e.g. 960x540 against 1920x1080 gives 0.5 and halves spacing
            // and dot radius.
            if (crop != null) {
                area = new Rect(crop.contentRect);
                textureScale = 1.0f;
            } else {
                area = new Rect(0, 0, bw, bh);
                textureScale = Math.min((float) bw / canvasWidth, (float) bh / canvasHeight);
            }
            String.format("Texture scale: %.4f (bitmap=%dx%d, canvas=%dx%d, bounds=%s, smart=%s)", textureScale,
                    bw, bh, canvasWidth, canvasHeight, area, crop != null);
            // textureSave stays -1 when nothing was saved, so the restore below runs only after a
            // matching save.
            int textureSave;
            if (crop != null) {
                textureSave = canvas.save();
                canvas.concat(crop.matrix);
            } else {
                textureSave = -1;
            }
            // Type 1 draws dots, 2 a grid and 3 horizontal lines; any other non-zero type leaves
            // only the background colour.
            if (textureType == 1) {
                // 点阵
                float spacing = ResUtils.getDimension(R.dimen.texture_dot_spacing) * textureScale;
                float radius = ResUtils.getDimension(R.dimen.texture_dot_radius) * textureScale;
                // A spacing of zero or less would never advance the loops, so nothing is drawn in
                // that case.
                if (!(spacing <= 0f) && !(radius <= 0f)) {
                    for (float x = area.left; x < area.right; x += spacing) {
                        for (float y = area.top; y < area.bottom; y += spacing) {
                            canvas.drawCircle(x, y, radius, paint);
                        }
                    }
                }
            } else if (textureType == 2) {
                // 网格
                float spacing = ResUtils.getDimension(R.dimen.texture_grid_spacing) * textureScale;
                if (!(spacing <= 0f)) {
                    paint.setStyle(Paint.Style.STROKE);
                    for (float x = area.left; x < area.right; x += spacing) {
                        canvas.drawLine(x, area.top, x, area.bottom, paint);
                    }
                    for (float y = area.top; y < area.bottom; y += spacing) {
                        canvas.drawLine(area.left, y, area.right, y, paint);
                    }
                }
            } else if (textureType == 3) {
                // 横线
                float spacing = ResUtils.getDimension(R.dimen.texture_line_spacing) * textureScale;
                if (!(spacing <= 0f)) {
                    paint.setStyle(Paint.Style.STROKE);
                    for (float y = area.top; y < area.bottom; y += spacing) {
                        canvas.drawLine(area.left, y, area.right, y, paint);
                    }
                }
            }
            if (crop != null && textureSave >= 0) {
                canvas.restoreToCount(textureSave);
            }
            String.format("Drew textured background from boardInfo: type=%d, color=0x%08X", textureType,
                    backgroundColor);
        }

        // 计算缩放参数
        Rect layerBounds = context.plan.getBounds();
        Rect layerContent = new Rect(context.plan.contentBounds);
        // Scale fits the plan bounds into the context viewport; the translation centres the plan
        // bounds in the context canvas and moves the content's top-left to the origin, and because
        // translate follows scale, tx and ty are in unscaled units.
        float scale = Math.min((float) context.viewportWidth / Math.max(1, layerBounds.width()), (float) context.viewportHeight / Math.max(1, layerBounds.height()));
        float tx = (context.getCanvasWidth() - layerBounds.width()) / 2f - layerContent.left;
        float ty = (context.getCanvasHeight() - layerBounds.height()) / 2f - layerContent.top;

        int layerSaveCount = canvas.save();
        canvas.scale(scale, scale);
        canvas.translate(tx, ty);

        // 遍历多媒体图层并绘制图片和对应的本地批注
        for (MediaLayer layer : (List<MediaLayer>) state.getMediaLayers()) {
            if (layer == null) continue;
            // Null or recycled runtime bitmaps skip the image step, because drawing a recycled
            // bitmap throws; the layer's annotations are still drawn.
            Bitmap imgBitmap = layer.getRuntimeBitmap();

            // 1. 绘制底图
            if (imgBitmap != null && !imgBitmap.isRecycled()) {
                canvas.save();
                // Order matters: move to the layer centre, rotate, scale bitmap pixels to layer
                // size, then draw the bitmap centred on the origin; a 400-pixel-wide image in a
                // 200-wide layer is scaled by 0.5.
                canvas.translate(layer.centerX, layer.centerY);
                canvas.rotate(layer.rotation);
                canvas.scale(layer.width / imgBitmap.getWidth(), layer.height / imgBitmap.getHeight());
                canvas.drawBitmap(imgBitmap, -imgBitmap.getWidth() / 2f, -imgBitmap.getHeight() / 2f, null);
                canvas.restore();
            }

            // 2. 绘制跟随该图层的批注
            List<Long> layerSeqs = layer.annotationSequences;
            if (layerSeqs != null && !layerSeqs.isEmpty()) {
                float cx = layer.centerX;
                float cy = layer.centerY;
                float halfW = layer.width / 2f;
                float halfH = layer.height / 2f;
                double rad = Math.toRadians(layer.rotation);
                float absSin = (float) Math.abs(Math.sin(rad));
                float absCos = (float) Math.abs(Math.cos(rad));
                // Same rotated half-extents as in the bounds pass, plus a 16-unit margin on every
                // side.
                float mediaHw = absSin * halfH + absCos * halfW + 16f;
                float mediaHh = absCos * halfH + absSin * halfW + 16f;

                // The offscreen layer is bounded by that box, so this layer's annotations are
                // clipped to the rotated image area plus margin; restoreToCount(saveId) composites
                // it back.
                int saveId = canvas.saveLayer(cx - mediaHw, cy - mediaHh, cx + mediaHw, mediaHh + cy, null);
                for (BaseOperation op : (List<BaseOperation>) state.snapshotOperations()) {
                    if (op instanceof DrawOperation) {
                        // Only operations the state assigns to this layer are drawn here; the same
                        // test excludes them from the free-shape pass below.
                        if (state.isOperationOnLayer(op, layer)) {
                            BaseShape shape = op.getShape();
                            if (shape == null || !shape.isDrawable()) {
                                continue;
                            }
                            // A shape scale of zero or less is treated as 1, which keeps the
                            // divisions below finite.
                            float baseScale = (shape.getScale() > 0) ? shape.getScale() : 1.0f;

                            canvas.save();
                            canvas.translate(layer.centerX, layer.centerY);
                            // Annotations were placed at the layer's base rotation and size, so
                            // only the change since then is applied.
                            canvas.rotate(layer.rotation - layer.annotationBaseRotation);
                            // For example, a layer now 400 wide with base width 200 and shape
                            // scale 2 gives scaleX = 400/200/2 = 1; taking the max with 1 avoids
                            // dividing by a zero base size.
                            float scaleX = layer.width / Math.max(1f, layer.annotationBaseWidth) / baseScale;
                            float scaleY = layer.height / Math.max(1f, layer.annotationBaseHeight) / baseScale;
                            canvas.scale(scaleX, scaleY);

                            // Offset from the layer centre by the shape's own offset minus the
                            // base centre multiplied by baseScale.
                            float shapeTx = shape.getXOffset() - (layer.annotationBaseCenterX * baseScale);
                            float shapeTy = shape.getYOffset() - (layer.annotationBaseCenterY * baseScale);
                            canvas.translate(shapeTx, shapeTy);

                            shape.onDrawWithOffset(canvas, shape.getXOffset(), shape.getYOffset(), baseScale);
                            canvas.restore();
                        }
                    }
                }
                canvas.restoreToCount(saveId);
            }
        }
        // Drops every save made for media layers, so the free-shape pass starts from the canvas
        // state without the layer transform.
        canvas.restoreToCount(layerSaveCount);

        // 应用坐标变换到Canvas
        Rect viewBounds = context.plan.getBounds();
        Rect contentRect = new Rect(context.plan.contentBounds);

        int saveCount = canvas.save();

        float drawScale;
        float offsetX;
        float offsetY;
        // 有智能裁剪结果时使用其变换矩阵
        if (context.smartCrop != null) {
            // A smart-crop result carries its own matrix, scale and offsets, which replace the
            // computed ones.
            canvas.concat(context.smartCrop.matrix);
            drawScale = context.smartCrop.scale;
            offsetX = context.smartCrop.offsetX;
            offsetY = context.smartCrop.offsetY;
        } else {
            BitmapRequest.CropMode scrollCropMode = request.cropMode;
            boolean isSmartCropMode = scrollCropMode == BitmapRequest.CropMode.FIXED_SIZE
                    || scrollCropMode == BitmapRequest.CropMode.THUMBNAIL_ADAPTIVE
                    || scrollCropMode == BitmapRequest.CropMode.SMART_CROP;

            // Fixed-size modes without a smart crop scale against a 1920x1080 canvas and move the
            // content's top-left to the origin; plan bounds of 960x540 give drawScale 0.5.
            if (isSmartCropMode) {
                // 按 1920x1080 画布缩放并平移到内容原点
                float canvasW = 1920f;
                float canvasH = 1080f;
                drawScale = Math.min(viewBounds.width() / canvasW, viewBounds.height() / canvasH);
                offsetX = -contentRect.left;
                offsetY = -contentRect.top;
                canvas.scale(drawScale, drawScale);
                canvas.translate(offsetX, offsetY);
            } else {
                // 基于内容区域等比缩放并居中
                drawScale = Math.min((float) context.viewportWidth / Math.max(1, viewBounds.width()),
                        (float) context.viewportHeight / Math.max(1, viewBounds.height()));
                // Other modes fit the plan bounds into the viewport and centre them in the context
                // canvas, using the same formula as the media-layer pass.
                float cW = context.getCanvasWidth();
                float cH = context.getCanvasHeight();
                offsetX = (cW - viewBounds.width()) / 2f - viewBounds.left;
                offsetY = (cH - viewBounds.height()) / 2f - viewBounds.top;
                canvas.scale(drawScale, drawScale);
                canvas.translate(offsetX, offsetY);
            }
        }

        // 在离屏图层中绘制不属于任何图层的形状
        int alphaSaveCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        // The saveLayer just above has null bounds and covers the whole canvas, so the
        // free-standing shapes are composited together offscreen before being merged over the
        // background and media layers.
        int renderedCount = 0;

        for (BaseOperation operation : (List<BaseOperation>) state.snapshotOperations()) {
            if (operation instanceof DrawOperation) {
                // Shapes tied to any media layer were already drawn with that layer and are
                // skipped, so none is painted twice.
                boolean isSeqInSnapLayer = false;
                for (MediaLayer layer : (List<MediaLayer>) state.getMediaLayers()) {
                    if (state.isOperationOnLayer(operation, layer)) {
                        isSeqInSnapLayer = true;
                        break;
                    }
                }
                if (isSeqInSnapLayer) continue;

                BaseShape shape = ((DrawOperation) operation).getShape();
                if (shape == null || !shape.isDrawable()) continue;

                // Drawn with zero offset and unit scale; the canvas transform alone maps shape
                // coordinates to the bitmap.
                shape.onDrawWithOffset(canvas, 0f, 0f, 1.0f);
                renderedCount++;
            }
        }

        // 还原混合 Canvas
        canvas.restoreToCount(alphaSaveCount);

        // 还原位移 Canvas
        canvas.restoreToCount(saveCount);

        String.format("Drawn shapes: %d, scale=%.4f, offset=(%.2f, %.2f)", renderedCount, drawScale,
                offsetX, offsetY);
        bitmap.getWidth();
        bitmap.getHeight();
        // The renderer keeps no reference to the bitmap it returns.
        return bitmap;
    }
}
