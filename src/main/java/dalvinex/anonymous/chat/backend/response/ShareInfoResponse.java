/*
 * Share details parsed from a reply: code, url, description, status, message and a system message,
 * all strings. Fields are public and also have getters and setters, so code may read or change
 * them either way, and toString prints each value in single quotes.
 */
package dalvinex.anonymous.chat.backend.response;

import com.google.gson.annotations.SerializedName;

public class ShareInfoResponse {
    @SerializedName("code")
    public String code;
    @SerializedName("url")
    public String url;
    @SerializedName("description")
    public String description;
    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;
    /**
     * The JSON key is all lower case, systemmessage, while the field is camel case; the annotation
     * bridges the two.
     */
    @SerializedName("systemmessage")
    public String systemMessage;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getSystemMessage() {
        return systemMessage;
    }

    public String getUrl() {
        return url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSystemMessage(String systemMessage) {
        this.systemMessage = systemMessage;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside the quotes, so a missing value and the literal text
        // null look the same here.
        final StringBuffer sb = new StringBuffer("ShareInfoResponse{").append("code='");
        sb.append(code).append('\'').append(", url='");
        sb.append(url).append('\'').append(", description='");
        sb.append(description).append('\'').append(", status='");
        sb.append(status).append('\'').append(", message='");
        sb.append(message).append('\'').append(", systemMessage='");
        sb.append(systemMessage);
        sb.append('\'').append('}');
        return sb.toString();
    }
}
