/*
 * Stand-in for the app's backend server, which can't be had here. A small working replacement of
 * the endpoints this code calls, on a free localhost port: it keeps users, photos, likes, blocks,
 * private-album requests, comments and purchases in memory and answers from that state, in the
 * server's one envelope {code, message, data}. The start example and the tests add users to it the
 * way the real server would have them, and point the app at it through ApiService.KEY_BASE_URL.
 */
package com.ralrofen.stubs.server

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.AlbumEntity
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.data.entity.ConfigEntity
import com.ralrofen.common.data.entity.FirstDateIdeaResultEntity
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.data.entity.PerfectDateEntity
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.ProfileCommentEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.net.exception.ErrorCode
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import okhttp3.MultipartReader
import okio.buffer
import okio.source

class LocalServer {

    private class Failure(val code: Int, message: String) : Exception(message)

    private class Request(val caller: UserEntity?, val fields: Map<String, List<String>>, val exchange: HttpExchange) {
        fun field(name: String) = fields[name]?.firstOrNull() ?: ""
        fun me() = caller ?: throw Failure(401, "Please sign in")
    }

    private val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val routes = mutableMapOf<String, (Request) -> Any>()

    private val users = mutableMapOf<String, UserEntity>()
    private val tokens = mutableMapOf<String, String>()
    private val likes = mutableSetOf<Pair<String, String>>()
    private val blocks = mutableSetOf<Pair<String, String>>()
    private val privateAlbumRequests = mutableSetOf<Pair<String, String>>()
    private val comments = mutableMapOf<String, MutableList<ProfileCommentEntity>>()
    private val verifiedPurchases = mutableSetOf<String>()
    private val files = mutableMapOf<String, ByteArray>()

    /** What the app can buy. */
    var paymentPlan = PaymentPlanEntity()
        @Synchronized get
        @Synchronized set

    /** The settings handed to the app. */
    var config = ConfigEntity()
        @Synchronized get
        @Synchronized set

    val baseUrl: String
        get() = "http://localhost:${http.address.port}/"

    init {
        routes["photo/like"] = ::likePhoto
        routes["user/block"] = { r -> blocks.add(Pair(r.me().userId, r.field("userId"))); BooleanEntity(true) }
        routes["user/unblock"] = { r -> BooleanEntity(blocks.remove(Pair(r.me().userId, r.field("userId")))) }
        routes["privateAlbum/action"] = ::privateAlbumAction
        routes["photo/order"] = ::changePhotoOrder
        routes["photo/avatar"] = ::setAvatar
        routes["photo/upload"] = ::uploadPhotos
        routes["user/firstDate"] = ::updateFirstIdea
        routes["profile/comments"] = { r ->
            val me = r.me().userId
            comments[r.field("profId")].orEmpty().filter { Pair(me, it.userId) !in blocks }.map { copy(it) }
        }
        routes["payment/plan"] = { paymentPlan }
        routes["payment/verify"] = ::verifyPurchase
        routes["config"] = { config }
        http.createContext("/") { exchange -> synchronized(this) { answer(exchange) } }
    }

    fun start(): LocalServer = apply { http.start() }

    fun stop() {
        http.stop(0)
    }

    /** Holds a user as the real server would. */
    @Synchronized
    fun addUser(user: UserEntity) {
        users[user.userId] = copy(user)
    }

    /** The user as the server holds it now. */
    @Synchronized
    fun user(userId: String): UserEntity? = users[userId]?.let { copy(it) }

    /** Signs a held user in, as the login endpoint of the real server does: the user with a new token. */
    @Synchronized
    fun signIn(userId: String): UserEntity {
        val token = UUID.randomUUID().toString()
        tokens[token] = userId
        return copy(users.getValue(userId)).apply { this.token = token }
    }

    @Synchronized
    fun addComment(profId: String, comment: ProfileCommentEntity) {
        comments.getOrPut(profId) { mutableListOf() }.add(copy(comment))
    }

    @Synchronized
    fun isBlocked(blocker: String, blocked: String) = Pair(blocker, blocked) in blocks

    @Synchronized
    fun isLiked(liker: String, attachId: String) = Pair(liker, attachId) in likes

    @Synchronized
    fun hasPrivateAlbumRequest(requester: String, owner: String) = Pair(requester, owner) in privateAlbumRequests

    private fun likePhoto(r: Request): Any {
        val me = r.me().userId
        val photo = photosOf(users[r.field("userId")]).find { it.attachId == r.field("attachId") }
            ?: throw Failure(404, "No such photo")
        val like = Pair(me, photo.attachId)
        if (r.field("type") == "upVote") {
            if (likes.add(like)) photo.likeCnt++
        } else if (likes.remove(like)) {
            photo.likeCnt--
        }
        return BooleanEntity(true)
    }

    private fun privateAlbumAction(r: Request): Any {
        val me = r.me().userId
        val owner = users[r.field("userId")] ?: throw Failure(404, "No such user")
        if (Pair(owner.userId, me) in blocks) throw Failure(403, "This member is not available")
        if (r.field("action") != "request") throw Failure(400, "Unknown action")
        return BooleanEntity(privateAlbumRequests.add(Pair(me, owner.userId)))
    }

    private fun changePhotoOrder(r: Request): Any {
        val me = r.me()
        val list = if (r.field("type") == "2") me.privateAlbum else me.photos
        val ids = r.fields["ids[]"].orEmpty()
        list.sortBy { photo -> ids.indexOf(photo.attachId).let { if (it < 0) Int.MAX_VALUE else it } }
        return AlbumEntity(list.map { copy(it) }.toMutableList())
    }

    private fun setAvatar(r: Request): Any {
        val me = r.me()
        val photo = me.photos.find { it.attachId == r.field("attachId") } ?: throw Failure(404, "No such photo")
        me.photos.forEach { it.avatar = it === photo }
        me.avatar = photo.url
        return BooleanEntity(true)
    }

    private fun uploadPhotos(r: Request): Any {
        val me = r.me()
        val boundary = r.exchange.requestHeaders.getFirst("Content-Type").substringAfter("boundary=")
        var type = "1"
        var about = ""
        val uploaded = mutableListOf<PhotoEntity>()
        MultipartReader(r.exchange.requestBody.source().buffer(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = part.headers["Content-Disposition"]?.substringAfter("name=\"")?.substringBefore("\"")
                when (name) {
                    "type" -> type = part.body.readUtf8()
                    "about" -> about = part.body.readUtf8()
                    "file" -> {
                        val id = UUID.randomUUID().toString()
                        files[id] = part.body.readByteArray()
                        uploaded += PhotoEntity(attachId = id, userId = me.userId, url = "${baseUrl}files/$id", urlCompressed = "${baseUrl}files/$id")
                    }
                }
            }
        }
        uploaded.forEach {
            it.about = about
            it.isPrivate = type == "2"
        }
        (if (type == "2") me.privateAlbum else me.photos).addAll(uploaded)
        if (type == "2") me.privateAlbumCnt = me.privateAlbum.size
        return AlbumEntity(uploaded.map { copy(it) }.toMutableList())
    }

    private fun updateFirstIdea(r: Request): Any {
        val me = r.me()
        val categoryId = r.field("firstDate[categoryId]").toIntOrNull() ?: throw Failure(400, "No category")
        val category = TypeConfig.getInstance().typeFirstDateIdea.find { it.id == categoryId }
            ?: throw Failure(400, "No such category")
        val content = r.field("firstDate[content]")
        if (content.length !in 200..2000) throw Failure(400, "The idea needs 200 to 2000 characters")
        val approved = me.perfectDate.firstOrNull()?.content ?: ""
        me.perfectDate = mutableListOf(PerfectDateEntity(categoryId, category.category, approved, content))
        return FirstDateIdeaResultEntity(me.perfectDate.map { copy(it) }.toMutableList())
    }

    private fun verifyPurchase(r: Request): Any {
        val me = r.me()
        val token = r.field("token")
        if (token.isEmpty() || r.field("sku") !in paymentPlan.skus) throw Failure(400, "Unknown purchase")
        if (!verifiedPurchases.add(token)) {
            throw Failure(ErrorCode.ERROR_VERIFY_ANDROID_PAYMENT_REPEATED.code, "This purchase is already used")
        }
        me.member = 1
        me.autoRenew = 1
        return BooleanEntity(true)
    }

    private fun photosOf(user: UserEntity?) = user?.let { it.photos + it.privateAlbum }.orEmpty()

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/")
        if (path.startsWith("files/")) {
            val bytes = files[path.removePrefix("files/")]
            exchange.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
            bytes?.let { exchange.responseBody.write(it) }
            exchange.close()
            return
        }
        val envelope = try {
            val route = routes[path] ?: throw Failure(404, "No such endpoint")
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            val caller = tokens[token]?.let { users[it] }
            val isForm = exchange.requestHeaders.getFirst("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true
            val fields = parse(exchange.requestURI.rawQuery) + if (isForm) parse(exchange.requestBody.readBytes().decodeToString()) else mapOf()
            mapOf("code" to ErrorCode.SUCCESS.code, "message" to "", "data" to route(Request(caller, fields, exchange)))
        } catch (e: Failure) {
            mapOf("code" to e.code, "message" to e.message)
        }
        val body = gson.toJson(envelope).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
        exchange.close()
    }

    private fun parse(encoded: String?): Map<String, List<String>> = encoded.orEmpty().split("&")
        .filter { it.isNotEmpty() }
        .map { it.split("=", limit = 2).map { part -> URLDecoder.decode(part, "UTF-8") } }
        .groupBy({ it[0] }, { it.getOrElse(1) { "" } })

    private inline fun <reified T> copy(value: T): T = gson.fromJson(gson.toJson(value), object : TypeToken<T>() {}.type)
}
