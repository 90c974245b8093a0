// Short names used by the code for Retrofit 2's annotations (retrofit2.http.*).
package s.b0

typealias a_2 = retrofit2.http.Body
typealias d_2 = retrofit2.http.FieldMap
typealias e_2 = retrofit2.http.FormUrlEncoded
typealias o_2 = retrofit2.http.POST
