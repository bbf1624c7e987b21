/*
 * Reads source inside a coroutine body while a companion ReadWatcher or ReadMonitor coroutine,
 * chosen by index, is started UNDISPATCHED in the scope handed to m. Because m builds the working
 * instance and stores that scope, m must run before p. The value of source.s() is returned as is.
 */
package e

import java.io.IOException

/**
 * 协程体：以 UNDISPATCHED 方式启动监视任务的同时读取 [source]，
 * 读取失败时取消当前协程上下文，结束后取消监视任务。
 */
class BodyReadTask(
    /**
     * 要读取的数据源
     */
    val source: kl.l0_2,

    val target: Exchange,

    completion: tj.c_2<Any?>?,

    /**
     * 合并后的变体索引，决定启动哪种监视任务
     */
    val index: Int
) : vj.i_2(2, completion), dk.e_2<ok.x_2, tj.c_2<Any?>, Any?> {

    /**
     * Set only by m. p casts it to ok.x_2, so p needs an instance made by m.
     */
    var scope: Any? = null

    override fun invoke(o: ok.x_2, o1: tj.c_2<Any?>): Any? {
        return (m(o, o1) as BodyReadTask).p(pj.b0_2.a)
    }

    /**
     * For example, index 40 clamps to 29, which p maps to ReadMonitor variant 2. Index 5 stays 5
     * and gives ReadWatcher variant 7.
     */
    override fun m(h: Any?, c_: tj.c_2<Any?>): tj.c_2<pj.b0_2> {
        // 0..28 保留原索引，其余一律归为 29
        val kind = when (index) {
            in 0..28 -> index
            else -> 29
        }
        val task = BodyReadTask(source, target, c_, kind)
        task.scope = h
        return task
    }

    override fun p(o: Any?): Any? {
        val scope = this.scope as ok.x_2
        pj.a_2.e(o)
        val context = b_3!!
        val contextJob = ok.z.s(context)

        // 0..26 启动 ReadWatcher 的变体，其余启动 ReadMonitor 的变体
        val readJob = when (index) {
            in 0..25 -> ok.z.z(scope, null, ok.y_2.UNDISPATCHED, ReadWatcher(contextJob, target, null, index + 2), 1)
            // Index 26 skips to watcher variant 29 rather than 28.
            26 -> ok.z.z(scope, null, ok.y_2.UNDISPATCHED, ReadWatcher(contextJob, target, null, 29), 1)
            27 -> ok.z.z(scope, null, ok.y_2.UNDISPATCHED, ReadMonitor(contextJob, target, null, 0), 1)
            28 -> ok.z.z(scope, null, ok.y_2.UNDISPATCHED, ReadMonitor(contextJob, target, null, 1), 1)
            else -> ok.z.z(scope, null, ok.y_2.UNDISPATCHED, ReadMonitor(contextJob, target, null, 2), 1)
        }

        try {
            return source.s()
        } catch (e: IOException) {
            // Only IOException reaches this call before it is rethrown. Other exceptions pass
            // straight through.
            ok.z.n(context)
            throw e
        } finally {
            // This runs after both a normal return and a throw.
            readJob.b(null)
        }
    }
}
