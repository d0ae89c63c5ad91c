package cn.com.fh21.doctor.client.mqttv3;

/**
 * The client that issued a token (IMqttToken.getClient). The project's MqttClient is synchronous,
 * so no instance of this type exists here.
 */
public interface IMqttAsyncClient {
}
