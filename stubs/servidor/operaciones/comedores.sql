-- Operations of the stand-in for the university's web services (stubs/servidor), module comedores:
-- term and period, services, inscription and its changes, excuses, requirements and the files of
-- equivalent criteria. Format: README.md. Dates from the app come as d/MMM/yyyy (es) or
-- dd/MM/yyyy; timestamps go back as yyyy-MM-dd'T'HH:mm:ss.

-- @consultarAnoSemestre
-- El semestre actual: el ultimo ya iniciado
SELECT ano AS "id.ano", periodo AS "id.periodo",
    FORMATDATETIME(fechaInicio, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaInicio,
    FORMATDATETIME(fechaFin, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaFin,
    FORMATDATETIME(fechaInicioInscripciones, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaInicioInscripciones,
    FORMATDATETIME(fechaFinInscripciones, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaFinInscripciones
FROM anoSemestre WHERE fechaInicio <= AHORA() ORDER BY fechaInicio DESC LIMIT 1;

-- @tipoUsuarioEst codigo programa sede ano semestre
SELECT t.codigo, t.nombre, d.codigo AS codigoTipoDocumento
FROM estudiante e JOIN tipoUsuarioComedor t ON t.sede = e.sede
    JOIN tipoDocumento d ON d.abreviatura = e.tipoDocumentoIdentificacion
WHERE e.codigoEstudiante = :codigo AND e.codigoPrograma = :programa AND e.sede = :sede AND e.activo
    AND EXISTS (SELECT 1 FROM anoSemestre WHERE ano = :ano AND periodo = :semestre);

-- @isInscripcion codigoTipoUsuario codigo ano periodo
SELECT COUNT(*) > 0 AS "return" FROM inscripcionComedor WHERE documento = :codigo AND ano = :ano AND periodo = :periodo;

-- @consultarPerido
-- El periodo de servicio en curso (desde el inicio de pagos hasta su fin)
SELECT consecutivo AS "id.consecutivo", ano AS "id.anoSemestreAcademico.id.ano",
    periodo AS "id.anoSemestreAcademico.id.periodo",
    FORMATDATETIME(fechaInicio, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaInicio,
    FORMATDATETIME(fechaFin, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaFin,
    FORMATDATETIME(fechaInicioPago, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaInicioPago,
    FORMATDATETIME(fechaFinPago, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaFinPago, numeroDias
FROM periodoComedores WHERE AHORA() BETWEEN fechaInicioPago AND fechaFin ORDER BY consecutivo LIMIT 1;

-- @consultaServiciosActivos
SELECT codigo, nombre, valorRacion FROM servicioComedor WHERE activo ORDER BY codigo;

-- @consultaServiciosBloqueados tipoDoc codigo ano semestre
SELECT servicio AS codigo FROM sancionComedor
WHERE codigoTipoDocumento = :tipoDoc AND documento = :codigo AND ano = :ano AND periodo = :semestre ORDER BY servicio;

-- @parametroComedores nombre
SELECT nombre, valor FROM parametroComedor WHERE nombre = :nombre;

-- @validarFechas fechaInicial fechaFinal
-- Dentro de la ventana: desde el dia inicial hasta el final incluido
SELECT AHORA() >= CAST(PARSEDATETIME(:fechaInicial, 'd/MMM/yyyy', 'es') AS TIMESTAMP)
    AND AHORA() < DATEADD('DAY', 1, CAST(PARSEDATETIME(:fechaFinal, 'd/MMM/yyyy', 'es') AS TIMESTAMP)) AS "return";

-- @validarFechaAntesPeriodo fechaInicial fechaFinal
-- fechaFinal llega como "fechaActual": se compara con la hora del servidor
SELECT AHORA() < CAST(PARSEDATETIME(:fechaInicial, 'd/MMM/yyyy', 'es') AS TIMESTAMP) AS "return";

-- @consultarDepartamentos codigo
SELECT codigo, nombre FROM departamento WHERE pais = :codigo ORDER BY nombre;

-- @consultarMunicipios codigo
SELECT codigo, nombre FROM municipio WHERE departamento = :codigo ORDER BY nombre;

-- @codigoDepartamento codigo
SELECT departamento AS "return" FROM municipio WHERE codigo = :codigo;

-- @nombreMunicipio codigo
SELECT nombre AS "return" FROM municipio WHERE codigo = :codigo;

-- @getNemotecnicos
SELECT id, descripcion, abreviatura FROM nemotecnico ORDER BY id;

-- @getSufijos
SELECT id, descripcion FROM sufijo ORDER BY id;

-- @getCoordenadas
SELECT id, abreviatura FROM coordenada ORDER BY id;

-- @guardarInscripcion ano periodo tipoDoc codigo codPrograma tipoUsuario identificacion tipoIdent correo telefono idMunRes direccionRes barrio primerNombre segundoNombre primerApellido segundoApellido servicios
-- servicios: codigos separados por guion ("1-2-"); una inscripcion repetida responde su codigo de error
SET @previa = (SELECT COUNT(*) FROM inscripcionComedor
    WHERE ano = :ano AND periodo = :periodo AND codigoTipoDocumento = :tipoDoc AND documento = :codigo);
INSERT INTO inscripcionComedor SELECT :ano, :periodo, :tipoDoc, :codigo, :codPrograma, :tipoUsuario, :identificacion,
    :tipoIdent, :correo, :telefono, :idMunRes, :direccionRes, :barrio, :primerNombre, :segundoNombre, :primerApellido,
    :segundoApellido, AHORA() WHERE @previa = 0;
INSERT INTO servicioSolicitado SELECT :ano, :periodo, :tipoDoc, :codigo, s.codigo, 'N', AHORA() FROM servicioComedor s
WHERE @previa = 0 AND POSITION('-' || s.codigo || '-', '-' || :servicios || '-') > 0;
SELECT CASE WHEN @previa > 0 THEN '(pk__inscripciones)_v' ELSE 'OK' END AS "return";

-- @pagoMatriculaMinima codigo ano semestre
SELECT COUNT(*) > 0 AS "return" FROM matricula
WHERE codigoEstudiante = :codigo AND ano = :ano AND periodo = :semestre
    AND valorBase <= (SELECT CAST(valor AS DECIMAL) FROM parametroComedor WHERE nombre = 'matriculaMinima');

-- @inscripcionActual ano periodo codigo tipoDoc
SELECT ano AS "id.anoSemestreAcademico.id.ano", periodo AS "id.anoSemestreAcademico.id.periodo",
    documento AS "id.documentoUsuario", codigoTipoDocumento AS "id.codigoTipoDocumento",
    correo AS correoElectronico, telefono AS telefonoContacto, idMunicipioRes, direccionRes, barrioRes
FROM inscripcionComedor WHERE ano = :ano AND periodo = :periodo AND documento = :codigo AND codigoTipoDocumento = :tipoDoc;

-- @serviciosInscripcion ano periodo codigo tipoDoc
SELECT servicio AS "id.servicio", servicioAdjudicado,
    FORMATDATETIME(fechaTransaccion, 'yyyy-MM-dd''T''HH:mm:ss') AS "camposAuditoria.fechaTransaccion",
    FORMATDATETIME(fechaTransaccion, 'yyyy-MM-dd''T''HH:mm:ss') AS "camposAuditoria.horaTransaccion"
FROM servicioSolicitado WHERE ano = :ano AND periodo = :periodo AND documento = :codigo AND codigoTipoDocumento = :tipoDoc
ORDER BY servicio;

-- @consultaServiciosHabilitados ano periodo codigo tipoDoc
-- Los servicios adjudicados de la inscripcion
SELECT servicio AS "id.servicio", servicioAdjudicado,
    FORMATDATETIME(fechaTransaccion, 'yyyy-MM-dd''T''HH:mm:ss') AS "camposAuditoria.fechaTransaccion",
    FORMATDATETIME(fechaTransaccion, 'yyyy-MM-dd''T''HH:mm:ss') AS "camposAuditoria.horaTransaccion"
FROM servicioSolicitado WHERE ano = :ano AND periodo = :periodo AND documento = :codigo AND codigoTipoDocumento = :tipoDoc
    AND servicioAdjudicado = 'S'
ORDER BY servicio;

-- @modificarInscripcion ano periodo tipoDoc codigo codPrograma tipoUsuario identificacion tipoIdent correo telefono idMunRes direccionRes barrio serviciosEliminar serviciosNuevos serviciosConservados
-- Quita los servicios a eliminar (no adjudicados), agrega los nuevos y guarda los datos de contacto
SET @existe = (SELECT COUNT(*) FROM inscripcionComedor
    WHERE ano = :ano AND periodo = :periodo AND codigoTipoDocumento = :tipoDoc AND documento = :codigo);
DELETE FROM servicioSolicitado WHERE ano = :ano AND periodo = :periodo AND codigoTipoDocumento = :tipoDoc
    AND documento = :codigo AND servicioAdjudicado = 'N' AND POSITION('-' || servicio || '-', '-' || :serviciosEliminar || '-') > 0;
INSERT INTO servicioSolicitado SELECT :ano, :periodo, :tipoDoc, :codigo, s.codigo, 'N', AHORA() FROM servicioComedor s
WHERE @existe > 0 AND POSITION('-' || s.codigo || '-', '-' || :serviciosNuevos || '-') > 0
    AND NOT EXISTS (SELECT 1 FROM servicioSolicitado x WHERE x.ano = :ano AND x.periodo = :periodo
        AND x.codigoTipoDocumento = :tipoDoc AND x.documento = :codigo AND x.servicio = s.codigo);
UPDATE inscripcionComedor SET correo = :correo, telefono = :telefono, idMunicipioRes = :idMunRes,
    direccionRes = :direccionRes, barrioRes = :barrio, fechaTransaccion = AHORA()
WHERE ano = :ano AND periodo = :periodo AND codigoTipoDocumento = :tipoDoc AND documento = :codigo;
SELECT CASE WHEN @existe = 0 THEN 'errorModificarEntidadEliminada' ELSE 'OK' END AS "return";

-- @modificarSoloInscripcion ano periodo tipoDoc codigo codPrograma tipoUsuario identificacion tipoIdent correo telefono idMunRes direccionRes barrio
-- Los datos anteriores quedan en la auditoria (getUltimaInscripcion)
SET @existe = (SELECT COUNT(*) FROM inscripcionComedor
    WHERE ano = :ano AND periodo = :periodo AND codigoTipoDocumento = :tipoDoc AND documento = :codigo);
INSERT INTO inscripcionAuditoria (ano, periodo, codigoTipoDocumento, documento, correo, telefono, idMunicipioRes,
    direccionRes, barrioRes)
SELECT ano, periodo, codigoTipoDocumento, documento, correo, telefono, idMunicipioRes, direccionRes, barrioRes
FROM inscripcionComedor WHERE ano = :ano AND periodo = :periodo AND codigoTipoDocumento = :tipoDoc AND documento = :codigo;
UPDATE inscripcionComedor SET correo = :correo, telefono = :telefono, idMunicipioRes = :idMunRes,
    direccionRes = :direccionRes, barrioRes = :barrio, fechaTransaccion = AHORA()
WHERE ano = :ano AND periodo = :periodo AND codigoTipoDocumento = :tipoDoc AND documento = :codigo;
SELECT CASE WHEN @existe = 0 THEN 'errorModificarEntidadEliminada' ELSE 'OK' END AS "return";

-- @eliminarInscripcion ano periodo tipoDoc codigo codPrograma tipoUsuario identificacion tipoIdent correo telefono idMunRes direccionRes barrio serviciosEliminar
-- Con un servicio ya adjudicado no se elimina
SET @adjudicados = (SELECT COUNT(*) FROM servicioSolicitado WHERE ano = :ano AND periodo = :periodo
    AND codigoTipoDocumento = :tipoDoc AND documento = :codigo AND servicioAdjudicado <> 'N');
DELETE FROM servicioSolicitado WHERE @adjudicados = 0 AND ano = :ano AND periodo = :periodo
    AND codigoTipoDocumento = :tipoDoc AND documento = :codigo
    AND POSITION('-' || servicio || '-', '-' || :serviciosEliminar || '-') > 0;
DELETE FROM inscripcionComedor WHERE @adjudicados = 0 AND ano = :ano AND periodo = :periodo
    AND codigoTipoDocumento = :tipoDoc AND documento = :codigo;
SELECT CASE WHEN @adjudicados > 0 THEN '(pk__servicios_solicitados)_r' ELSE 'OK' END AS "return";

-- @getAdjudicacionesRealizadas ano semestre
SELECT COUNT(*) AS "return" FROM servicioSolicitado WHERE ano = :ano AND periodo = :semestre AND servicioAdjudicado <> 'N';

-- @getUltimaInscripcion ano periodo codigo
SELECT ano AS "id.anoSemestreAcademico.id.ano", periodo AS "id.anoSemestreAcademico.id.periodo",
    documento AS "id.documentoUsuario", codigoTipoDocumento AS "id.codigoTipoDocumento",
    correo AS correoElectronico, telefono AS telefonoContacto, idMunicipioRes, direccionRes, barrioRes
FROM inscripcionAuditoria WHERE ano = :ano AND periodo = :periodo AND documento = :codigo
ORDER BY consecutivo DESC LIMIT 1;

-- @isSemestreTerminado
SELECT fechaFin < AHORA() AS "return" FROM anoSemestre WHERE fechaInicio <= AHORA() ORDER BY fechaInicio DESC LIMIT 1;

-- @consultaExcusas ano periodo codigo tipoDoc
-- Los dias van al final, uno por elemento (la app los lee por posicion); se puede eliminar antes de empezar
SELECT e.codigo, e.fechaInicio > CAST(AHORA() AS DATE) AS eliminable,
    FORMATDATETIME(e.fechaEnvio, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaEnvio,
    FORMATDATETIME(e.fechaFin, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaFin,
    FORMATDATETIME(e.fechaInicio, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaInicio,
    e.justificacion, e.servicio AS "servicioSolicitado.id.servicio",
    (SELECT LISTAGG('<zDiasSemanaExcusa>' || d.dia || '</zDiasSemanaExcusa>', '') WITHIN GROUP (ORDER BY d.dia)
        FROM excusaDia d WHERE d.codigoExcusa = e.codigo) AS "zDiasSemanaExcusa:xml"
FROM excusaComedor e
WHERE e.ano = :ano AND e.periodo = :periodo AND e.documento = :codigo AND e.codigoTipoDocumento = :tipoDoc
ORDER BY e.fechaEnvio DESC;

-- @isConcurrenciaExcusa ano periodo codigo tipoDoc codServicio fechaInicial fechaFinal
-- Cruce de fechas con otra excusa del mismo servicio (la permanente llega hasta el fin del semestre)
SELECT COUNT(*) > 0 AS "return" FROM excusaComedor e JOIN anoSemestre s ON s.ano = e.ano AND s.periodo = e.periodo
WHERE e.ano = :ano AND e.periodo = :periodo AND e.documento = :codigo AND e.codigoTipoDocumento = :tipoDoc
    AND e.servicio = :codServicio
    AND e.fechaInicio <= CAST(PARSEDATETIME(:fechaFinal, 'dd/MM/yyyy') AS DATE)
    AND COALESCE(e.fechaFin, CAST(s.fechaFin AS DATE)) >= CAST(PARSEDATETIME(:fechaInicial, 'dd/MM/yyyy') AS DATE);

-- @isGuardarExcusa ano periodo codigo tipoDoc identificacion tipoIdent fechaInicio fechaFin justificacion codServicios codDias tipoExcusa
-- Una excusa por servicio escogido; la permanente sin fecha final y con sus dias
SET @antes = (SELECT COALESCE(MAX(codigo), 0) FROM excusaComedor);
INSERT INTO excusaComedor (ano, periodo, codigoTipoDocumento, documento, identificacion, tipoIdentificacion, servicio,
    fechaEnvio, fechaInicio, fechaFin, justificacion)
SELECT :ano, :periodo, :tipoDoc, :codigo, :identificacion, :tipoIdent, s.codigo, AHORA(),
    CAST(PARSEDATETIME(:fechaInicio, 'dd/MM/yyyy') AS DATE),
    CASE WHEN :tipoExcusa = 'Permanente' OR :fechaFin = '' THEN NULL ELSE CAST(PARSEDATETIME(:fechaFin, 'dd/MM/yyyy') AS DATE) END,
    :justificacion
FROM servicioComedor s WHERE POSITION('-' || s.codigo || '-', '-' || :codServicios || '-') > 0 ORDER BY s.codigo;
INSERT INTO excusaDia SELECT e.codigo, d.d FROM excusaComedor e, (VALUES 2, 3, 4, 5, 6) AS d(d)
WHERE e.codigo > @antes AND :tipoExcusa = 'Permanente' AND POSITION('-' || d.d || '-', '-' || :codDias || '-') > 0;
SELECT COUNT(*) > 0 AS "return" FROM excusaComedor WHERE codigo > @antes;

-- @isEliminarExcusa identificacion codigo tipoIdent codExcusa codDias
-- Quita los dias enviados y, sin dias o si era esporadica, la excusa; solo si aun no empezo
SET @borrable = (SELECT COUNT(*) FROM excusaComedor WHERE codigo = :codExcusa AND documento = :codigo
    AND identificacion = :identificacion AND tipoIdentificacion = :tipoIdent AND fechaInicio > CAST(AHORA() AS DATE));
DELETE FROM excusaDia WHERE @borrable > 0 AND codigoExcusa = :codExcusa
    AND POSITION('-' || dia || '-', '-' || :codDias || '-') > 0;
DELETE FROM excusaComedor WHERE @borrable > 0 AND codigo = :codExcusa
    AND NOT EXISTS (SELECT 1 FROM excusaDia WHERE codigoExcusa = :codExcusa);
SELECT @borrable > 0 AS "return";

-- @consultarRequisitos tipoDoc servicio
-- tipoDoc lleva el tipo de usuario
SELECT c.codigo AS "id.criterio.codigo", c.nombre AS "id.criterio.nombre", c.nombreBaseDatos AS "id.criterio.nombreBaseDatos",
    c.textoConsulta AS "id.criterio.textoConsulta", c.tipoDatoRetornado AS "id.criterio.tipoDatoRetornado",
    r.servicio AS "id.servicio", r.tipoUsuario AS "id.tipoUsuario", r.tipoRevision, r.valorMaximo, r.valorMinimo
FROM requisitoComedor r JOIN criterioComedor c ON c.codigo = r.criterio
WHERE r.tipoUsuario = :tipoDoc AND r.servicio = :servicio ORDER BY c.codigo;

-- @consultarExcepciones tipoUsuario servicio criterio
SELECT c.codigo AS "id.criterio.codigo", c.nombre AS "id.criterio.nombre", c.nombreBaseDatos AS "id.criterio.nombreBaseDatos",
    c.textoConsulta AS "id.criterio.textoConsulta", c.tipoDatoRetornado AS "id.criterio.tipoDatoRetornado",
    x.servicio AS "id.servicio", x.valorMaximo, x.valorMinimo
FROM excepcionCriterio x JOIN criterioComedor c ON c.codigo = x.criterioEquivalente
WHERE x.tipoUsuario = :tipoUsuario AND x.servicio = :servicio AND x.criterioPrincipal = :criterio ORDER BY c.codigo;

-- @consultarRequisitosExceptuados ano periodo codigo tipoDoc
SELECT c.codigo AS "id.criterio.codigo", c.nombre AS "id.criterio.nombre", c.nombreBaseDatos AS "id.criterio.nombreBaseDatos",
    c.textoConsulta AS "id.criterio.textoConsulta", c.tipoDatoRetornado AS "id.criterio.tipoDatoRetornado",
    x.servicio AS "id.servicio", x.tipoRevision
FROM requisitoExceptuado x JOIN criterioComedor c ON c.codigo = x.criterio
WHERE x.ano = :ano AND x.periodo = :periodo AND x.documento = :codigo AND x.codigoTipoDocumento = :tipoDoc
ORDER BY x.servicio, c.codigo;

-- @consultasGenericas consulta parametros valores baseDatos
-- Corre la consulta de un criterio guardado en esa base, con los parametros enviados ("a-b-" y "1-2-")
SELECT CONSULTA_GENERICA(:consulta, :parametros, :valores) AS "return" FROM criterioComedor
WHERE REGEXP_REPLACE(textoConsulta, '\s+', ' ') = :consulta AND nombreBaseDatos = :baseDatos LIMIT 1;

-- @getExcepcionesCriterioArchivo servicio criterio tipoUsuario
SELECT c.codigo AS "id.criterio.codigo", c.nombre AS "id.criterio.nombre", x.criterioPrincipal AS "id.criterioPrincipal",
    x.servicio AS "id.servicio", x.tipoUsuario AS "id.tipoUsuario"
FROM excepcionCriterio x JOIN criterioComedor c ON c.codigo = x.criterioEquivalente
WHERE x.servicio = :servicio AND x.criterioPrincipal = :criterio AND x.tipoUsuario = :tipoUsuario AND x.requiereArchivo
ORDER BY c.codigo;

-- @getRequisitosEquivalentesEstudiante codigo ano semestre servicio
SELECT ano AS "id.ano", semestre AS "id.semestre", codigoEstudiante AS "id.codigoEstudiante",
    criterioEquivalente AS "id.criterioEquivalente", criterioPrincipal AS "id.criterioPrincipal",
    servicioPrincipal AS "id.servicioPrincipal", tipoUsuarioPrincipal AS "id.tipoUsuarioPrincipal",
    documento, nombreArchivo
FROM requisitoEquivalente WHERE codigoEstudiante = :codigo AND ano = :ano AND semestre = :semestre
    AND servicioPrincipal = :servicio ORDER BY criterioPrincipal, criterioEquivalente;

-- @guardarArchivosEquivalencia requisito.ano requisito.semestre requisito.codigoEstudiante requisito.criterioPrincipal requisito.servicioPrincipal requisito.tipoUsuarioPrincipal requisito.criterioEquivalente requisito.documento requisito.nombreArchivo requisito.nombreCriteroEquivalente requisito.nombreCriteroprincipal
-- Un archivo nuevo del mismo criterio reemplaza al anterior; el documento queda en base64
MERGE INTO requisitoEquivalente KEY(ano, semestre, codigoEstudiante, servicioPrincipal, criterioPrincipal, criterioEquivalente)
VALUES (:requisito.ano, :requisito.semestre, :requisito.codigoEstudiante, :requisito.servicioPrincipal,
    :requisito.tipoUsuarioPrincipal, :requisito.criterioPrincipal, :requisito.criterioEquivalente, :requisito.documento,
    :requisito.nombreArchivo, :requisito.nombreCriteroEquivalente, :requisito.nombreCriteroprincipal);
SELECT 'OK' AS "return";
