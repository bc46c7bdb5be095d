// Stand-in for the speech SDK's client and server errors.
package com.tencent.aai.exception

class ClientException(message: String) : Exception(message)

class ServerException(message: String) : Exception(message)
