/*
 * Exercises the provider-backed track and balance DAOs, along with the eviction rule of a full
 * database. setUp registers both content providers under package-based authorities, so every
 * insert, query, update and delete here passes through them. Events are written with increasing
 * eventTime, so paging and eviction order can be checked by time alone. Balance rows are keyed by
 * minute and upload type, and their counts are summed on insert.
 */
package com.oplus.nearx

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.storage.db.app.balance.dao.BalanceEventDaoProviderImpl
import com.oplus.nearx.track.internal.storage.db.app.balance.dao.BalanceEventProvider
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDaoProviderImpl
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventProvider
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The event and balance stores, as the app's other processes reach them through the providers (one app id a test: the SDK keeps its instances). */
@RunWith(RobolectricTestRunner::class)
class NearxStoreTest {
    private val app = RuntimeEnvironment.getApplication()
    private val biz = DataType.BIZ.value()

    @Before
    fun setUp() {
        GlobalConfigHelper.context = app
        // The authorities are built from the package name and must match the ones the
        // provider-backed DAOs address.
        Robolectric.setupContentProvider(TrackEventProvider::class.java, "${app.packageName}.Track.TrackEventProvider")
        Robolectric.setupContentProvider(BalanceEventProvider::class.java, "${app.packageName}.Track.BalanceEventProvider")
    }

    /**
     * Builds an all-network event whose JSON body and eventTime both carry the given time; the
     * data type is BIZ unless told otherwise.
     */
    private fun event(time: Long, dataType: Int = biz) = TrackEventAllNet(data = """{"t":$time}""", eventTime = time, dataType = dataType)

    @Test
    fun eventsArePagedMarkedAndRemovedThroughTheProvider() {
        val dao = TrackEventDaoProviderImpl(1001L, app)
        assertEquals(3, dao.insertEvent(listOf(event(1), event(2), event(3))))
        // Wifi events live in their own table, so this insert does not change the all-network
        // count below.
        assertEquals(1, dao.insertEvent(listOf(TrackEventWifi(data = "{}", eventTime = 4))))
        assertEquals(3, dao.queryEventCount(biz, TrackEventAllNet::class.java))

        // With offset 0, limit 2 and status 0, the query returns the two oldest unsent events, at
        // times 1 and 2.
        val page = dao.queryEvent(0, 2, biz, 0, TrackEventAllNet::class.java)!!
        assertEquals(listOf(1L, 2L), page.map { it.eventTime })
        // Marking both with status 1 takes them out of later status-0 queries, which is why only
        // event 3 comes back next.
        assertEquals(2, dao.updateEventCacheStatus(page.map { it._id }, 1, biz, TrackEventAllNet::class.java))
        val rest = dao.queryEvent(0, 10, biz, 0, TrackEventAllNet::class.java)!!
        assertEquals(listOf(3L), rest.map { it.eventTime })
        assertEquals("""{"t":3}""", rest[0].data)

        // Removal works by row id whatever the status, and it leaves the wifi table alone.
        dao.removeEvent(page + rest)
        assertEquals(0, dao.queryEventCount(biz, TrackEventAllNet::class.java))
        assertEquals(1, dao.queryEventCount(biz, TrackEventWifi::class.java))
    }

    @Test
    fun fullDatabaseEvictsTheOldestTechEventsFirst() {
        val api = TrackApi.getInstance(1002L)
        val dao = api.trackDbManager.trackDataDao
        // Inserts 60 TECH events at times 1 to 60, then 90 BIZ events at times 61 to 150.
        dao.insertEvent((1L..60L).map { event(it, DataType.TECH.value()) } + (61L..150L).map { event(it) })
        // A limit of 1 makes the next insert see the database as full. The limit is lifted
        // afterwards, so no later insert on this kept instance evicts again.
        api.maxCacheSize = 1
        dao.insertEvent(listOf(event(151)))
        api.maxCacheSize = Long.MAX_VALUE

        assertEquals(0, dao.queryEventCount(DataType.TECH.value(), TrackEventAllNet::class.java))
        val left = dao.queryEvent(0, 100, biz, 0, TrackEventAllNet::class.java)!!.map { it.eventTime }
        // All 60 TECH rows go first, then the 40 oldest BIZ rows (61 to 100). After adding 151,
        // exactly 101 to 151 remain, which is 51 rows and within the query limit of 100.
        assertEquals((101L..151L).toList(), left)
    }

    @Test
    fun balanceCountsAreSummedSealedAndRemovedFromTheirOwnTable() {
        val dao = BalanceEventDaoProviderImpl(1003L, app)
        // Rounds down to the minute, so 125,999 ms becomes 120,000 and all the rows below share
        // one minute key.
        val minute = System.currentTimeMillis() / 60_000 * 60_000
        dao.insertBalanceCreateCount(minute, 2, UploadType.TIMING.value())
        // Same minute and type as the previous call, so the counts add up: 2 + 3 = 5.
        dao.insertBalanceCreateCount(minute, 3, UploadType.TIMING.value())
        dao.insertBalanceUploadCount(minute, 4, UploadType.TIMING.value())
        dao.insertBalanceUploadCount(minute, 1, UploadType.HASH.value())
        // This realtime row is eight days old, which cleanOverdueBalance treats as expired.
        dao.insertBalanceCreateCount(minute - 8 * 86_400_000L, 1, UploadType.REALTIME.value())

        // Only the timing row comes back here, because hash and realtime rows have their own
        // queries.
        val timing = dao.queryBalanceCompleteness()!!.single()
        assertEquals(listOf(5L, 4L), listOf(timing.createNum, timing.uploadNum))
        // The sequence id is 36 characters long, the length of a UUID string.
        assertTrue(timing.sequenceId!!.length == 36)
        val hash = dao.queryBalanceHashCompleteness()!!
        dao.removeBalance(hash)
        // A query with nothing left returns null rather than an empty list.
        assertEquals(null, dao.queryBalanceHashCompleteness())
        assertEquals(1, dao.queryBalanceCompleteness()!!.size)

        dao.cleanOverdueBalance()
        assertEquals(null, dao.queryBalanceRealtimeCompleteness())
    }
}
