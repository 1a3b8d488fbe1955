package com.evradex.feat.watermark.event

import com.evradex.feat.watermark.model.WatermarkCell
import com.evradex.feat.watermark.model.WatermarkDetail
import eventbus.proxy.EventDefines
import eventbus.proxy.Event

interface WatermarkEventDefines : EventDefines {
    /**
     * Selection events carry a WatermarkDetail (null when it is removed), and cell-creation events carry a WatermarkCell.
     */
    fun onSelectWatermark(): Event<WatermarkDetail?>
    fun onWatermarkCellCreate(): Event<WatermarkCell>
}
