/*
 * A value object with generated equals, hashCode and copy; every field must be given because none
 * has a default.
 */
package userevent

data class UserEvent(
    val id: Long,
    // 场id
    val meetId: Long,
    // 赛事id
    val eventId: Long,
    // 轮次id
    val roundId: Long,
    // 轮次状态
    val roundStatus: String,
    val hasHeat: Boolean,
    val isRefreshing: Boolean,
    val date: String,
    val timestamp: Long,
)
