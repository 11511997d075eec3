/*
 * Receives lifecycle callbacks for the file-transfer fluid cloud card from the seedling framework.
 * Only creation and data updates do work: both hand the SeedlingCard to the shared
 * FileTransferFluidCloudManager, and updates also ask it to refresh the capsule. Show, hide and
 * destroy only log, and the observe and subscription hooks are empty.
 */
package com.oplus.remotecontrol.fluidcloud.filetransfer

import android.content.Context
import android.os.Bundle

import com.oplus.pantanal.seedling.SeedlingCardWidgetProvider
import com.oplus.pantanal.seedling.bean.SeedlingCard
import com.oplus.remotecontrol.core.common.log.LogUtils

/**
 * FileTransferFluidCloudProvider
 * 流体云卡片开启，更新数据
 */
class FileTransferFluidCloudProvider : SeedlingCardWidgetProvider() {

    companion object {
        const val TAG = "FileTransferFluidCloudProvider"
    }

    /**
     * Stores the new card in the manager before any update arrives.
     */
    override fun onCardCreate(context: Context, card: SeedlingCard) {
        LogUtils.d(TAG, "UPK-File onCardCreate")
        FileTransferFluidCloudManager.getInstance().setMFileFluidCloudCard(card)
    }

    override fun onCardObserve(context: Context, clientName: String, cards: List<SeedlingCard>) {

    }

    override fun onDestroy(context: Context, card: SeedlingCard) {
        LogUtils.d(TAG, "UPK-File onDestroy")
    }

    override fun onHide(context: Context, card: SeedlingCard) {
        LogUtils.d(TAG, "UPK-File onHide")
    }

    override fun onShow(context: Context, card: SeedlingCard) {
        LogUtils.d(TAG, "UPK-File onShow")
    }

    override fun onSubscribed(context: Context, card: SeedlingCard) {

    }

    override fun onUnSubscribed(context: Context, card: SeedlingCard) {

    }

    /**
     * Stores the card first and only then calls updateFileCapsule, so the manager already holds
     * the card from this callback when the refresh runs.
     */
    override fun onUpdateData(context: Context, card: SeedlingCard, data: Bundle) {
        LogUtils.d(TAG, "UPK-File onUpdateData")
        FileTransferFluidCloudManager.getInstance().setMFileFluidCloudCard(card)
        FileTransferFluidCloudManager.getInstance().updateFileCapsule()
    }
}
