// Stand-in for the Vungle SDK's internal crypto.CryptorImpl, built by com.vungle.warren.ServiceLocator's providers
package crypto;

public class CryptorImpl implements Cryptor {
}
