// Stand-in for the speech SDK's credential provider; no cloud is reached here.
package com.tencent.aai.auth

class LocalCredentialProvider(secretKey: String)
