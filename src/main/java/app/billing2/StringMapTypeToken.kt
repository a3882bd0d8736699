package app.billing2

import com.google.gson.reflect.TypeToken

// Gson type token for a map of strings to strings
class StringMapTypeToken : TypeToken<HashMap<String, String>>()
