/*
 * Implements MainSecContract.MainSecInteractorInter with an empty body, adding no methods or
 * state.
 */
package com.example.publictripggroup.mian.interactor;

import com.example.publictripggroup.mian.contract.MainSecContract;

public class MainSecInteractorImpl implements MainSecContract.MainSecInteractorInter {
}
