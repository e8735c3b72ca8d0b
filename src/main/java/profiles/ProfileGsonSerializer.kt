package profiles

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.pelvivio.consumer.passport.Profile
import java.lang.reflect.Type

/**
 * Writes a token's profile with the name of its class, so that it is read back as the same kind
 * of profile.
 */
class ProfileGsonSerializer : JsonSerializer<Profile>, JsonDeserializer<Profile> {

    override fun serialize(src: Profile, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("class", src.javaClass.name)
            add("profile", context.serialize(src, src.javaClass))
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Profile? {
        val obj = json.asJsonObject
        val profileClass = Class.forName(obj.get("class").asString)
        return context.deserialize(obj.get("profile"), profileClass)
    }
}
