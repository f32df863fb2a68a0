/*
 * Runs one UDP network measurement per call and hands the outcome to the task listener. runTest
 * picks a random packet config, builds parameters and a UdpJob, then calls start, which blocks the
 * calling thread. That path opens and connects a DatagramChannel, starts one receiving thread and
 * one sending thread, waits on a latch, and then runs stopTest. stopTest closes the resources and
 * stores a TestResult on the task, which runTest reads afterwards to choose between success and
 * error. The job's isRunning flag keeps start and the resource cleanup in stopTest from running
 * twice at once.
 */
package com.welnevo

import android.app.Application
import android.os.SystemClock
import com.facebook.ProfileCache
import com.facebook.ads.`AdView$1`
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.channels.DatagramChannel
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import okhttp3.Dispatcher
import org.json.JSONObject
import retrofit2.`Retrofit$Builder`

class UdpTestTask(
    val context: Application,
    val dependencies: TestDependencies,
    val timeSource: TimeSource,
    val connectionFactory: `Retrofit$Builder`,
    val telephonyProvider: TelephonyProvider,
    val executorProvider: ReportMapper,
    val resultReporter: `Retrofit$Builder`,
    taskContinuation: TaskContinuation,
) : BaseTestTask(taskContinuation) {

    /**
     * Taken from the enum constant's name, so it reads "UDP". It is the test name passed to the
     * listener and written into each result record.
     */
    override val testType: String = TestType.UDP.name
    /**
     * Only runTest sets this. Reading it earlier, for example in createResult, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectedConfig: UdpPacketConfig
    /**
     * stopTest writes this on the task it reaches through profileCache. runTest treats a null
     * value after start() as a failure.
     */
    var testResult: TestResult? = null
    /**
     * Created with a reference to this task. runTest hands it to the job, and stopTest gets the
     * task back from it by a cast.
     */
    val profileCache: ProfileCache = ProfileCache(this)

    override fun runTest(
        executionId: String,
        taskName: String,
        dataSavingSetting: Long,
        isNetworkConnected: Boolean,
    ) {
        super.runTest(executionId, taskName, dataSavingSetting, isNetworkConnected)

        // Each !! throws NullPointerException if the base class left config unset or the test
        // config has no UDP section.
        val udpTestConfig = config!!.testConfig.udpConfig!!
        val configs = udpTestConfig.packetConfigs
        val echoFactor = udpTestConfig.echoEnabled
        val completion = udpTestConfig.completionMethod

        // random() throws NoSuchElementException when packetConfigs is empty. With several
        // configs, each run can measure a different target.
        selectedConfig = configs.random()

        val extraSpecs = JSONObject().apply {
            put("echo_factor", selectedConfig.echoFactor)
            put("local_port", selectedConfig.localPort)
            put("number_packets_to_send", selectedConfig.numberPacketsToSend)
            put("packet_header_size_bytes", selectedConfig.packetHeaderSizeBytes)
            put("payload_length_bytes", selectedConfig.payloadLengthBytes)
            put("remote_port", selectedConfig.remotePort)
            put("target_send_rate_kbps", selectedConfig.targetSendRateKbps)
            put("test_name", selectedConfig.testName)
            put("url", selectedConfig.url)
            put("test_completion_method", completion)
        }

        val params = UdpTestParams(extraSpecs, echoFactor, completion)

        val telephonyManager = telephonyProvider.getPhoneState().telephonyManager
        val connection = connectionFactory.a(telephonyManager)

        // The thread factory, executor, clock and thread tracker come from the shared
        // dependencies. Only the connection and params are new for each run.
        val job = with(dependencies) {
            UdpJob(
                connection,
                threadFactory,
                params,
                executor,
                clock,
                threadTracker,
            )
        }
        job.task = this
        job.profileCache = profileCache
        // start() runs the whole test on this thread and returns only after stopTest. By then
        // testResult has been written or is still null.
        job.start()

        // Copying the field into a local lets the null check smart-cast it. The local shadows the
        // field from here on.
        val testResult = testResult
        val testName = testType

        // In the success branch the listener is called after duration, taskId and state are set.
        // In the error branch it is called before them.
        if (testResult != null) {
            duration = dataSavingSetting
            taskId = executionId
            state = SUCCESS
            listener?.onSuccess(testName, testResult)
        } else {
            listener?.onError(testName, "unknown")
            duration = dataSavingSetting
            taskId = executionId
            state = NOT_COMPLETED
        }
    }

    companion object {
        /**
         * Copies the task's timing fields and input's fields, in order, into a ResultRecord
         * stamped with the current wall-clock time. The url and test name come from
         * selectedConfig, so runTest must have run first.
         */
        @JvmStatic
        fun createResult(
            task: UdpTestTask,
            isSuccess: Boolean,
            input: ResultInput,
        ): ResultRecord {
            val startTime = task.startTime
            val duration = task.duration
            val status = task.status
            val remoteHost = task.remoteHost
            val timestamp = System.currentTimeMillis()
            val localAddress = input.packetNumber
            val address = input.echoNumber
            val allSentPackets = input.packetSize
            val allReceivedPackets = input.headerSize
            val failedRequestsPercent = input.sentAt
            val localNetworkName = input.receivedAt
            val lossRatio = input.latency
            val testExecutionDateTime = input.payload
            val urlParam = task.selectedConfig.url
            val udpRequestType = task.selectedConfig.testName

            return ResultRecord(
                startTime,
                duration,
                status,
                task.testType,
                remoteHost,
                timestamp,
                isSuccess,
                localAddress,
                address,
                allSentPackets,
                allReceivedPackets,
                failedRequestsPercent,
                localNetworkName,
                lossRatio,
                testExecutionDateTime,
                urlParam,
                udpRequestType,
            )
        }
    }

    private fun UdpJob.start() {
        Logger.log("UdpTest", "start() called")
        // getAndSet makes a second start() do nothing while a test is running. stopTest clears the
        // flag again.
        if (!isRunning.getAndSet(true)) {
            // There is one send slot per packet and one receive slot per expected reply. With 100
            // packets and echoFactor 3, receivedTimes holds 300 entries. A value of -1 marks slots
            // that were never filled.
            sentTimes = LongArray(params.packetsToSend)
            receivedTimes = LongArray(params.packetsToSend * params.echoFactor)
            Arrays.fill(sentTimes, -1L)
            Arrays.fill(receivedTimes, -1L)
            val cb = reporter
            cb.begin()
            runTest(cb)
        }
    }

    private fun UdpJob.runTest(cb: TestReporter) {
        Logger.log("UdpJob", "Start UDP test")
        val applicationContext = this@UdpTestTask.context
        // The connection is registered before any socket is opened. stopTest unregisters it only
        // on the call that clears isRunning.
        connection.register(applicationContext)
        flag = false
        // The dispatcher is kept on the job so that stopTest can call a() on it.
        Dispatcher(executor, DefaultConnectionCallback(this, cb, 2), threadFactory)
            .also { dispatcher = it }
            .b()
        // A new latch is made for each run. await() below returns only after two countDown()
        // calls, made by code that holds this job.
        latch = CountDownLatch(2)
        threadTracker.track(Thread.currentThread())
        try {
            channel = DatagramChannel.open()
            val socketAddress = InetSocketAddress(params.localPort)
            val socket = channel!!.socket()
            // Sets a 512 KiB (524288 byte) receive buffer, which leaves room to queue replies
            // while the receiver thread is busy.
            socket.receiveBufferSize = 512 * 1024
            Logger.log("UdpTest", "timeout ${socket.soTimeout}")
            socket.bind(socketAddress)
            // Replace hostname with IP address if possible
            val remoteAddress = InetAddress.getByName(params.url)
            // This field holds the resolved remote host's IP. stopTest later reports it as ip.
            localAddress = remoteAddress.hostAddress
            Logger.log("UdpTest", "IP address: $localAddress")
            // Connecting fixes the peer, so reads and writes on the channel involve only that host
            // and port.
            channel!!.connect(InetSocketAddress(remoteAddress, params.remotePort))
        } catch (e: IOException) {
            Logger.logException("UdpTest", e)
            cb.reportError(e, time)
            localAddress = ""
        }
        // inetAddress is non-null only for a connected socket. Any failure above (open, bind,
        // lookup or connect) therefore takes the else branch.
        if (channel?.socket()?.inetAddress != null) {
            val payload = ByteArray(PAYLOAD_LENGTH)
            java.util.Random().nextBytes(payload)

            // elapsedRealtimeNanos is monotonic, so changes to the wall clock during the test do
            // not skew timings. Both threads get the same start value.
            startNanos = SystemClock.elapsedRealtimeNanos()
            cb.reportEvent("START", null, time)

            Logger.log("UdpTest", "runReceivingThread() called")
            val completionCallback = `AdView$1`(this, 4)
            // The completion method decides when receiving stops
            val receiver: UdpReceiver = when (params.completionMethod) {
                1 -> TimedUdpReceiver(params, channel, completionCallback, task, clock)
                2 -> EchoUdpReceiver(params, channel, completionCallback, task, clock)
                else -> CountingUdpReceiver(params, channel, completionCallback, task, clock).also {
                    it.receivedCount = 0
                    it.expectedCount = params.packetsToSend * params.echoFactor
                }
            }
            // The receiver starts before the sender, so it is already reading when the first
            // packet leaves.
            threadFactory.newThread(ReceivingTask(receiver, startNanos, 0)).start()

            Logger.log("UdpTest", "runSendingThread() called")
            threadFactory.newThread(SendingTask(0, startNanos, this, channel, payload)).start()

            Logger.log("UdpTest", "waitForTestComplete() called")
            try {
                latch!!.await()
            } catch (e: InterruptedException) {
                Logger.logError("UdpTest", "Will interrupt current Thread", e)
                Thread.currentThread().interrupt()
            }
        } else {
            Logger.log("UdpTest", "Invalid DatagramChannel, interrupting the Test")
            cb.reportEvent("INVALID_DATAGRAM_CHANNEL", null, time)
        }
        // Reached from both branches, so cleanup and result building happen even when the channel
        // never connected. Exceptions other than IOException and InterruptedException skip this
        // call.
        stopTest(cb)
    }

    private fun UdpJob.stopTest(reporter: TestReporter) {
        Logger.log("UdpTest", "stopTest() called")
        // Only the call that flips isRunning from true releases resources. STOP and the result
        // below are produced on every call.
        if (isRunning.getAndSet(false)) {

            threadTracker.untrack(Thread.currentThread())
            if (channel != null) {
                try {
                    Logger.log("UdpTest", "Closing Datagram Channel")
                    // Closing the channel also closes its socket. The second close has no further
                    // effect.
                    channel?.close()
                    channel?.socket()?.close()
                } catch (e: IOException) {
                    Logger.logException("UdpTest", e)
                }
            }
            dispatcher?.a()
            connection.unregister()
        }
        reporter.reportEvent("STOP", null, time)

        val summary = reporter.buildSummary()
        val testName = params.testName
        // echoFactor is converted to a float and stored in the packetHeaderSizeBytes field and the
        // matching TestResult position.
        val sendIntervalMS = params.echoFactor.toFloat()
        val ip = localAddress
        val allSentPackets = UdpJob.formatTimes(sentTimes)
        val allReceivedPackets = UdpJob.formatTimes(receivedTimes)
        // runTest resets flag to false at the start of each run. Its value here is reported as
        // failedRequestsPercent.
        val allEchoPackets = flag

        val result = UdpResultRecord()
        result.udpRequestType = testName
        result.packetsToBeSent = params.packetsToSend
        result.timeoutInMS = params.timeoutMs
        result.packetHeaderSize = params.packetHeaderSize
        result.packetHeaderSizeBytes = sendIntervalMS
        result.localAddress = ip
        result.remoteAddress = params.url
        result.allSentPackets = allSentPackets
        result.allReceivedPackets = allReceivedPackets
        result.failedRequestsPercent = allEchoPackets
        result.localNetworkName = summary

        Logger.log("UdpJob", "Stop UDP test")
        Logger.log("UdpJob", "Result: $result")

        // Throws ClassCastException unless the object held in profileCache is a UdpTestTask. The
        // result goes to that task, which runTest reads after start() returns.
        val udpTestTask = profileCache.sharedPreferences as UdpTestTask
        val startTime = udpTestTask.startTime
        val duration = udpTestTask.duration
        val status = udpTestTask.status
        val remoteHost = udpTestTask.remoteHost
        val currentTimeMillis = System.currentTimeMillis()
        // The two nulls fill positions that this test has no value for.
        udpTestTask.testResult = TestResult(
            startTime,
            duration,
            status,
            udpTestTask.testType,
            remoteHost,
            currentTimeMillis,
            params.packetsToSend,
            params.timeoutMs,
            params.packetHeaderSize,
            sendIntervalMS,
            null,
            ip,
            params.url,
            allSentPackets,
            allReceivedPackets,
            null,
            allEchoPackets,
            summary,
            testName,
        )
        // resultReporter receives the duration twice: first with the target url, then with the
        // resolved IP.
        val resultReporter = udpTestTask.resultReporter
        resultReporter.c(udpTestTask.duration, params.url)
        resultReporter.a(udpTestTask.duration, ip)

        Logger.log("UdpJob", "Mapped Result: ${udpTestTask.testResult}")
    }

}

/**
 * Size in bytes of the random payload handed to the sending thread.
 */
private const val PAYLOAD_LENGTH = 4

/**
 * State codes set by runTest: SUCCESS when a result was stored, NOT_COMPLETED otherwise.
 */
private const val SUCCESS = 4
private const val NOT_COMPLETED = 5
