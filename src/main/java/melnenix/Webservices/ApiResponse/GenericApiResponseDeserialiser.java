package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonDeserializer;

/**
 * Base of the Gson deserialisers that ServiceGenerator registers for a service. Each subclass
 * parses one kind of backend reply in deserialize; ServiceGenerator instantiates them through
 * their public no-argument constructor.
 */
public abstract class GenericApiResponseDeserialiser implements JsonDeserializer<Object>
{
}
