/*
 * Formats a titled message from a list of strings; instances are made only through create.
 */
package com.bralevex.library.baselibrary.crash.report

class CommonMsg private constructor(content:List<String>,val title:String,val description:String):BaseMsg(content) {

    override fun createBody(t: List<String>?): String {
        // Null or empty input gives ""; with description "Err" and ["a","b"], the body is
        // "Err:\r\n\r\na\r\nb".
        return if(t.isNullOrEmpty()){
            ""
        }else{
            val builder=StringBuilder()
            builder.append("$description:\r\n")
            t.forEach {
                builder.append("\r\n")
                builder.append(it)
            }
            builder.toString()
        }
    }

    override fun titleContent(): String {
        return title
    }

    companion object{
        @JvmStatic
        fun create(list:List<String>,title:String,description: String):CommonMsg{
            return CommonMsg(list,title,description)
        }
    }
}
